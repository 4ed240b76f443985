/*
 * Exercises the Gallery209015 screen under Robolectric: its thumbnail grid decoded from the photo
 * assets, a tap that opens the viewer at the tapped index, and the context-menu actions for
 * setting a wallpaper and sharing. The static helpers build context menus, read assets and check
 * attach choosers, so other tests can reuse them, as FileAssetProviderTest does with asset and
 * PHOTOS.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery209015Test {

    static final String PHOTOS = "Gallery209015/gallery_1001656_740214_209015/";

    private final Gallery209015 activity =
            Robolectric.buildActivity(Gallery209015.class).setup().visible().get();

    private View cell(int position) {
        // Idling the main looper runs pending layout and posted work, so the grid has children to
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.recycler);
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Builds the view's context menu and picks its item of the given group. */
    static void contextItem(android.app.Activity activity, View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        // Each item in the group is selected and must report that it was handled. A group with no
        // items asserts nothing.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                assertTrue(activity.onContextItemSelected(item));
            }
        }
    }

    private void contextMenu(int position, int group) {
        // The context menu is built on the thumbnail's parent cell, not on the ImageView itself.
        contextItem(activity, (View) cell(position).findViewById(R.id.thumbnail).getParent(), group);
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = MivorioApplication.getInstance().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void gridShowsEachPhotoAsAThumbnail() throws Exception {
        String[] photos = activity.getResources().getStringArray(R.array.Gallery209015_photo_index_files);
        GridView grid = (GridView) activity.findViewById(R.id.recycler);
        assertEquals(photos.length, grid.getAdapter().getCount());
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = (ImageView) cell(i).findViewById(R.id.thumbnail);
            // Thumbnails load off the main thread, so this polls up to 500 times, 10 ms apart
            // (about 5 s), idling the looper so that finished loads can post.
            for (int wait = 0; thumbnail.getDrawable() == null && wait < 500; wait++) {
                SystemClock.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            byte[] bytes = asset(PHOTOS + photos[i]);
            Bitmap photo = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Only the sizes are compared: the shown bitmap must have the decoded asset's full,
            // unscaled dimensions.
            assertEquals(photo.getWidth(), shown.getWidth());
            assertEquals(photo.getHeight(), shown.getHeight());
        }
    }

    @Test
    public void clickingAThumbnailOpensTheViewerAtIt() {
        ((View) cell(2).findViewById(R.id.thumbnail).getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The viewer receives the tapped position in the index_position extra.
        assertEquals(Gallery209015_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersIt() throws Exception {
        TestMediaStore mediaStore = TestMediaStore.install();
        File pictures = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Kartun HD Wallpapers");
        // Group 1 is set-as-wallpaper. Without the storage permission it only requests the
        // permission, with request code 2, and copies nothing yet.
        contextMenu(1, 1);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(new File(pictures, "wallpaper.jpg").exists());

        // The media store has a row for the copy already: it is reused
        mediaStore.paths.add(new File(pictures, "wallpaper.jpg").getAbsolutePath());
        // Granting the permission and then replaying the result callback resumes the pending copy.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        byte[] photo = asset(PHOTOS + "photo_2.jpg");
        // Position 1 copies photo_2.jpg, just as position 0 shares photo_1.jpg below.
        assertArrayEquals(photo, Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
        // The reused row is id 1, so the attached data ends in /1.
        assertAttachChooser(activity, 1);

        // The next copy gets a new row
        contextMenu(1, 1);
        // wallpaper.jpg already exists, so this copy gets the numeric suffix 1.
        assertArrayEquals(photo, Files.readAllBytes(new File(pictures, "wallpaper1.jpg").toPath()));
        // The new row's path is recorded second, after the path added by hand.
        assertEquals(new File(pictures, "wallpaper1.jpg").getAbsolutePath(), mediaStore.paths.get(1));
        // The new row is id 2.
        assertAttachChooser(activity, 2);

        // Without a chooser or a wallpaper picker, the photo is set directly
        shadowOf(activity.getApplication()).checkActivities(true);
        contextMenu(1, 1);
        // Two change broadcasts arrive, yet exactly one success toast is expected.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Consumes the next started intent and expects a chooser wrapping ACTION_ATTACH_DATA for the
     * media store image row with the given id.
     */
    static void assertAttachChooser(android.app.Activity activity, int mediaId) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + mediaId), attach.getData());
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() {
        // Group 3 is share, and position 0 is photo_1.jpg.
        contextMenu(0, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream points at the asset provider, not at a copied file.
        assertEquals(Uri.parse("content://com.mivorio.dev740214.app1001656.provider.FileAssetProvider/"
                + PHOTOS + "photo_1.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing starts only the one chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
