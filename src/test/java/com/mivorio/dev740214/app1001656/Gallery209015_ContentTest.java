/*
 * Drives the photo detail activity Gallery209015_Content under Robolectric. Each test opens it
 * through start, which adds the optional index_position extra, runs the activity to visible and
 * drains the main looper so the pager has laid out its pages. shownPage picks the page the pager
 * has scrolled to, so title and caption checks read only the page on screen. drag feeds the pager
 * a synthetic down, four moves and an up. The tests cover the opening page, paging by drag, the
 * captions toggle across live pages and recreation, sharing, and copying the shown photo for the
 * wallpaper once storage permission is granted.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Gallery209015_ContentTest {

    /**
     * A null index leaves the extra out, so the activity falls back to its default page; the first
     * test expects that to be the first photo.
     */
    private static ActivityController<Gallery209015_Content> start(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery209015_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        ActivityController<Gallery209015_Content> controller =
                Robolectric.buildActivity(Gallery209015_Content.class, intent).setup().visible();
        // Idling runs the work that setup posted to the main thread, so the views are settled
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The page on screen. */
    private static View shownPage(Gallery209015_Content activity) {
        // Pages sit at left = position × (width + margin) and the pager scrolls to the current
        // one, so the shown page is the child whose left equals scrollX. The width check skips
        // children that are not yet laid out, which would also sit at 0.
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            if (page.getLeft() == activity.viewPager.getScrollX() && page.getWidth() > 0) {
                return page;
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static String shown(Gallery209015_Content activity, int id) {
        return ((TextView) shownPage(activity).findViewById(id)).getText().toString();
    }

    /**
     * A fresh RoboMenu is filled through onCreateOptionsMenu on each call, so a test can get an
     * item to pass to onOptionsItemSelected without a shown action bar.
     */
    private static MenuItem optionsItem(Gallery209015_Content activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    private static void contextItem(Gallery209015_Content activity, int group) {
        Gallery209015Test.contextItem(activity, shownPage(activity).findViewById(R.id.photo), group);
    }

    /**
     * The four moves each cover a quarter of the way, 20 ms apart, and the up comes at 100 ms. For
     * example, 300 to 20 passes through 230, 160, 90 and 20, a 280-pixel drag left in 100 ms. The
     * pager's track method can turn that into a page change by distance or by speed. The y value
     * of 200 only has to fall inside the pager.
     */
    private static void drag(Gallery209015_Content activity, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int step = 1; step <= 4; step++) {
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20,
                    MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, 200, 0));
        }
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtTheGivenPhotoOrElseTheFirst() {
        Gallery209015_Content activity = start(2).get();
        assertEquals("Blue", shown(activity, R.id.title));
        assertEquals("A blue placeholder, square", shown(activity, R.id.caption));
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeId());

        // Without index_position the first photo, Red, is shown.
        assertEquals("Red", shown(start(null).get(), R.id.title));
    }

    @Test
    public void dragLeftShowsTheNextPhotoAndRightThePreviousOne() {
        Gallery209015_Content activity = start(1).get();
        // From photo 1, a drag left reaches Blue at index 2. Two drags right then step back
        // through 1 to Red at 0, since each drag moves at most one page.
        drag(activity, 300, 20);
        assertEquals("Blue", shown(activity, R.id.title));
        drag(activity, 20, 300);
        drag(activity, 20, 300);
        assertEquals("Red", shown(activity, R.id.title));
    }

    private static void assertCaptions(Gallery209015_Content activity, int livePages, int visibility) {
        // A second of simulated time lets delayed work run before visibility is read. Every live
        // child must match, not just the shown one, and livePages pins how many pages the pager
        // keeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(livePages, activity.viewPager.getChildCount());
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            assertEquals(visibility, activity.viewPager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery209015_Content> controller = start(0);
        drag(controller.get(), 300, 20);
        MenuItem captions = optionsItem(controller.get(), R.id.captions);
        controller.get().onOptionsItemSelected(captions);
        // After the drag to page 1 the pager holds pages 0, 1 and 2.
        assertCaptions(controller.get(), 3, View.GONE);
        controller.get().onOptionsItemSelected(captions);
        assertCaptions(controller.get(), 3, View.VISIBLE);
        // The third toggle leaves captions hidden, and the drag then moves to page 2.
        controller.get().onOptionsItemSelected(captions);
        drag(controller.get(), 300, 20);

        controller.recreate();
        // After recreation only pages 1 and 2 are live, because page 2 is the last. Captions stay
        // hidden and Blue is still shown.
        assertCaptions(controller.get(), 2, View.GONE);
        assertEquals("Blue", shown(controller.get(), R.id.title));
    }

    @Test
    public void shareOffersTheShownPhoto() {
        Gallery209015_Content activity = start(2).get();
        // The expected stream is the FileAssetProvider content uri of photo_3.jpg, the photo shown
        // at index 2.
        Uri photo = Uri.parse("content://com.mivorio.dev740214.app1001656.provider.FileAssetProvider/"
                + Gallery209015Test.PHOTOS + "photo_3.jpg");
        activity.onOptionsItemSelected(optionsItem(activity, R.id.share));
        contextItem(activity, 3);
        // Two starts are expected, one from the options item and one from context group 3. Each
        // carries an ACTION_SEND in EXTRA_INTENT, as a chooser does, with the same JPEG stream.
        for (int i = 0; i < 2; i++) {
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesTheShownPhoto() throws Exception {
        // Registers TestMediaStore under the media store authority, so media store calls made
        // while saving reach it.
        TestMediaStore.install();
        Gallery209015_Content activity = start(0).get();
        File pictures = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Kartun HD Wallpapers");
        byte[] photo = Gallery209015Test.asset(Gallery209015Test.PHOTOS + "photo_1.jpg");

        activity.onOptionsItemSelected(optionsItem(activity, R.id.set_as_wallpaper));
        // The first tap only asks for WRITE_EXTERNAL_STORAGE with request code 2. The test then
        // grants it on the shadow application and reports the result by hand, because Robolectric
        // shows no permission dialog.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(photo, Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
        Gallery209015Test.assertAttachChooser(activity, 1);

        contextItem(activity, 1);
        // The second copy, from context group 1, is named wallpaper1.jpg, and it is also
        // byte-equal to the photo_1 asset.
        assertArrayEquals(photo, Files.readAllBytes(new File(pictures, "wallpaper1.jpg").toPath()));
        Gallery209015Test.assertAttachChooser(activity, 2);
    }
}
