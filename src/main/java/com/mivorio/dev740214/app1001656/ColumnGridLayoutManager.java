package com.mivorio.dev740214.app1001656;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A grid layout manager that ensures columns widths are the same on phones and tablets.
 * In portrait mode on tablets, columns just get really wide. This layout manager ensures that
 * columns are a consistent width, regardless of whether the orientation is landscape or portrait
 * on tablet or phone.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    /**
     * A weak reference, so a detached RecyclerView is not kept alive. While it is empty,
     * computeSpanCount returns the proposed count unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Method that computes the number of spans (columns) for the recycler view
     *
     * @param proposedSpanCount Desired span count
     * @return Number of columns
     */
    protected final int computeSpanCount(final int proposedSpanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            // If we don't know about the recycler view, just use the desired span count
            return proposedSpanCount;
        }
        else {
            if (recyclerView.getWidth() == 0) {
                // Not on screen yet, so post a layout change to determine span count later when items will be visible
                final ViewTreeObserver vto = recyclerView.getViewTreeObserver();
                // The listener removes itself after the first layout and then recomputes using the
                // real width.
                vto.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
                // No idea of how many fit at this point, so just use desired if run this time
                return proposedSpanCount;
            }
            else {
                final Context context = recyclerView.getContext();
                // The intent of this code is that a tablet will have the same number of columns in portrait / landscape as a phone
                if (ScreenUtils.isTablet(context)) {
                    // Tablet. Pick the span count whose column width comes closest to the phone column width
                    final int width = recyclerView.getWidth();
                    // The target width is a phone screen's width split into the proposed number of
                    // columns.
                    final int columnWidth = ScreenUtils.getPhoneScreenWidth(context) / proposedSpanCount;
                    int bestSpanCount = proposedSpanCount;
                    int bestDifference = Integer.MAX_VALUE;
                    int previousDifference = Integer.MAX_VALUE;
                    // Tries the proposed count up to 8 more. Example: width 1000, target 240,
                    // proposed 2: the differences are 260, 93, 10, then 40, so it returns 4.
                    for (int extra = 0; extra < 9; extra++) {
                        final int candidate = proposedSpanCount + extra;
                        final int difference = Math.abs(width / candidate - columnWidth);
                        if (difference < bestDifference) {
                            bestSpanCount = candidate;
                            bestDifference = difference;
                        }
                        else if (difference > previousDifference) {
                            return bestSpanCount;
                        }
                        previousDifference = difference;
                    }
                    return bestSpanCount;
                }
                else {
                    // Phone
                    return proposedSpanCount;
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // The last applied count is fed back in as the proposed count.
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Kept so that a later recomputation starts from the count currently applied.
        this.spanCount = spanCount;
    }

    /**
     * An updater that, after the next layout pass, determines how many items can fit
     * on screen and updates the span count of the layout manager.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Unregisters before calling setSpanCount, so the layout it triggers does not run this
            // listener again.
            // removeGlobalOnLayoutListener is the only removal method before API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }
    }
}
