/*
 * Resolves the launcher activity through the package manager, starts it with the launch intent and
 * drains the main looper. It then checks that the activity is the HomeActivity dashboard titled
 * Kartun HD Wallpapers, with one visible text, Wallpapers, whose click starts Gallery209015.
 * collectVisibleTexts gathers the texts that are printed and asserted on.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Starts the app as Android does and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheDashboardWhoseTileOpensTheGallery() throws Exception {
        // setPackage limits resolution to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        // The cast is unchecked because the class is loaded by name; the assertion below checks
        // which class it is.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<TextView> texts = new ArrayList<>();
        // The walk starts at android.R.id.content, the root of the activity's own views, so the
        // title is read from getTitle instead.
        collectVisibleTexts(activity.findViewById(android.R.id.content), texts);
        System.out.println("Title: " + activity.getTitle());
        for (TextView text : texts) {
            System.out.println(text.getText());
        }

        assertEquals(HomeActivity.class, launcher);
        assertEquals("Kartun HD Wallpapers", activity.getTitle().toString());
        assertEquals(1, texts.size());
        assertEquals("Wallpapers", texts.get(0).getText().toString());
        // performClick runs the tile's listener directly. The started intent is then read from the
        // shadow, so the gallery is never actually launched.
        texts.get(0).performClick();
        assertEquals(Gallery209015.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shown TextViews with text, top to bottom, then left to right. */
    private static void collectVisibleTexts(View root, List<TextView> out) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // The list doubles as a queue: children are appended while i walks it, which gives a
        // breadth-first walk with no recursion.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            } else if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                    && ((TextView) view).getText().length() > 0) {
                out.add((TextView) view);
            }
        }
        // Sorts by screen y, then x. The location is looked up again on each comparison.
        out.sort(Comparator.comparingInt((TextView v) -> location(v)[1]).thenComparingInt(v -> location(v)[0]));
    }

    private static int[] location(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy;
    }
}
