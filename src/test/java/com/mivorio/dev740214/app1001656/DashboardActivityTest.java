/*
 * Drives HomeActivity through Robolectric. Share must start a chooser that wraps an ACTION_SEND
 * whose text contains the package name. Rate must open the package's market address. An item the
 * dashboard does not handle must return false and start nothing. Removing the recycler from its
 * parent must drop its adapter.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void optionsMenuSharesTheAppAndRatesIt() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        // getNextStartedActivity also consumes the intent, so the rate check below sees only its
        // own start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.rate_app)));
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        // An item outside the dashboard menu must be refused.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        // The null check also proves that the two earlier starts were the only ones queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void detachedRecyclerHoldsNoAdapter() {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // After the view leaves the window, the test expects the adapter to be released.
        assertNull(recycler.getAdapter());
    }
}
