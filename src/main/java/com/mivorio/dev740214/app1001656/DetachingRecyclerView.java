package com.mivorio.dev740214.app1001656;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A version of the RecyclerView that clears the adapter when it's removed from the window,
 * so that resources held by the adapter can be released.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Swapping to a null adapter also recycles the current item views. Reattaching this view later
     * needs a new adapter set on it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing adapter ensures all resources it holds are released
        swapAdapter(null, true);
    }
}
