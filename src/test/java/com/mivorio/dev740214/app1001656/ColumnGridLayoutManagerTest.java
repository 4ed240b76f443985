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

    /** A 480 px wide tablet screen: two columns of it are 240 px wide. */
    @Test
    @Config(qualifiers = "sw600dp-w640dp-h900dp-ldpi")
    public void onTabletWaitsForTheLayoutThenKeepsThePhoneColumnWidth() {
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.onAttachedToWindow(recyclerView);
        assertEquals(2, layoutManager.spanCount);

        recyclerView.layout(0, 0, 1000, 500);
        recyclerView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(4, layoutManager.spanCount);
    }

    @Test
    public void onPhoneKeepsTheProposedCount() {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.layout(0, 0, 1000, 500);
        layoutManager.onAttachedToWindow(recyclerView);
        assertEquals(2, layoutManager.spanCount);
    }
}
