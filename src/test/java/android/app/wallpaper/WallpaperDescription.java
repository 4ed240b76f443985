package android.app.wallpaper;

/**
 * Test host only: Robolectric's WallpaperManager shadow names this class of a later Android
 * release, which the SDK the tests run on lacks; without it WallpaperManager cannot load.
 */
public final class WallpaperDescription {
}
