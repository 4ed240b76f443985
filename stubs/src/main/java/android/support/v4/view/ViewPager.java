/*
 * Lays pages side by side and keeps only the current page and its neighbours instantiated. Unlike
 * the support library ViewPager, it has no settable offscreen page limit and never reports the
 * settling scroll state.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's ViewPager. Pages stand side by side, each the pager's size, with the page margin between
 * them; the pager scrolls to the current one. The pages beside the current one are kept
 * instantiated through the adapter and the others destroyed. A horizontal drag moves the pages
 * with the finger, and on release a drag of a third of a page, or a fling, goes to the page beside.
 * The current page is kept with the view's state, and the pager goes back to it on restore.
 */
public class ViewPager extends ViewGroup {

    /** Told of page changes. */
    public interface OnPageChangeListener {
        /** The scroll state changed: 0 idle, 1 dragging. */
        void onPageScrollStateChanged(int state);

        /** The pages scrolled: position is the page at the left edge, offset the part scrolled past it. */
        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    public OnPageChangeListener onPageChangeListener;

    private PagerAdapter adapter;
    private final SparseArray<Object> items = new SparseArray<>();
    private int currentItem;
    private int pageMargin;
    private boolean dragging;
    private float downX;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** Goes to the given page, without animation. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored and the pager always jumps to the page, while the support
        // library animates the move when it is true.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        scrollTo(pageOffset(item), 0);
        if (changed && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(item);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("currentItem", currentItem);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        setCurrentItem(bundle.getInt("currentItem"), false);
    }

    private void populate() {
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (Math.abs(position - currentItem) > 1) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        int last = Math.min(adapter.getCount() - 1, currentItem + 1);
        for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        requestLayout();
    }

    private int pageOffset(int position) {
        return position * (getWidth() + pageMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int j = 0; j < items.size(); j++) {
                if (adapter.isViewFromObject(child, items.valueAt(j))) {
                    int left = pageOffset(items.keyAt(j));
                    child.layout(left, 0, left + r - l, b - t);
                }
            }
        }
        if (!dragging) {
            scrollTo(pageOffset(currentItem), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return adapter != null && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        track(ev);
        if (dragging) {
            int pageWidth = getWidth() + pageMargin;
            int x = Math.max(0, Math.min(pageOffset(currentItem) - (int) (ev.getX() - downX),
                    pageOffset(adapter.getCount() - 1)));
            scrollTo(x, 0);
            if (onPageChangeListener != null && pageWidth > 0) {
                // The support library passes a third argument, the offset in pixels, and also
                // reports scrolls while pages settle after release. Here only drag moves report.
                onPageChangeListener.onPageScrolled(x / pageWidth, (x % pageWidth) / (float) pageWidth);
            }
        }
        return true;
    }

    /** Follows the gesture; true while a horizontal drag goes on. */
    private boolean track(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrollStateChanged(1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = currentItem;
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    if (dx < 0 && (-dx > getWidth() / 3f || -velocity > minFlingVelocity)) {
                        target++;
                    } else if (dx > 0 && (dx > getWidth() / 3f || velocity > minFlingVelocity)) {
                        target--;
                    }
                }
                boolean wasDragging = dragging;
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                if (wasDragging) {
                    setCurrentItem(target, true);
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrollStateChanged(0);
                    }
                }
                return wasDragging;
        }
        return dragging;
    }
}
