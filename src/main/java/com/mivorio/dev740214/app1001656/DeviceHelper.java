package com.mivorio.dev740214.app1001656;

import android.app.WallpaperManager;

public final class DeviceHelper {

    private DeviceHelper() {
    }

    /**
     * True when the platform does not let this app set the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
