/*
 * Checks the span count of ColumnGridLayoutManager. On a tablet it keeps the proposed count until
 * the recycler is laid out, then fits as many phone-width columns as there is room for. On a phone
 * it keeps the proposed count.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecyclerView recyclerView = new RecyclerView(context);
    private final ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(context, 2);

    /** An 800 px wide tablet screen, filled by the grid: a phone's two columns are 180 px wide. */
    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp-mdpi")
    public void onTabletWaitsForTheLayoutThenKeepsThePhoneColumnWidth() {
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.onAttachedToWindow(recyclerView);
        // Before the first layout the width is unknown, so the proposed 2 stays.
        assertEquals(2, layoutManager.spanCount);

        recyclerView.layout(0, 0, 800, 1200);
        // The global-layout dispatch triggers the recount: 800 / 180 is 4.4, which gives 4
        // columns.
        recyclerView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(4, layoutManager.spanCount);
    }

    @Test
    public void onPhoneKeepsTheProposedCount() {
        recyclerView.setLayoutManager(layoutManager);
        // Here the layout comes before the attach, yet the count stays 2 without the tablet
        // qualifiers.
        recyclerView.layout(0, 0, 1000, 500);
        layoutManager.onAttachedToWindow(recyclerView);
        assertEquals(2, layoutManager.spanCount);
    }
}
