/*
 * Forwards attach, detach and layout-manager calls to the layout manager, and ItemAdapter creates
 * a holder once per recycled frame and rebinds it on each getView.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView, over the platform GridView, which scrolls and
 * reuses item views. The layout manager sets the number of columns; each item view sits in a
 * frame padded by the item decorations' offsets.
 */
public class RecyclerView extends GridView {

    private LayoutManager layoutManager;
    private final List<ItemDecoration> itemDecorations = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Item views always fill their cell, so there is nothing to set. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        setNumColumns(layout.spanCount);
        if (isAttachedToWindow()) {
            layout.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        itemDecorations.add(decoration);
    }

    public void setAdapter(Adapter<?> adapter) {
        setAdapter(adapter == null ? null : new ItemAdapter(adapter));
    }

    public void swapAdapter(Adapter<?> adapter, boolean removeAndRecycleExistingViews) {
        // The flag is ignored, unlike the support library, where it decides whether existing views
        // are recycled; here the new adapter simply replaces the old one.
        setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            layoutManager.onDetachedFromWindow(this, new Recycler());
        }
    }

    /** Lets the GridView show a RecyclerView adapter, keeping each holder on its frame. */
    private final class ItemAdapter extends BaseAdapter {

        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        ItemAdapter(Adapter<?> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout frame = (FrameLayout) convertView;
            if (frame == null) {
                ViewHolder holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                frame = new FrameLayout(getContext());
                frame.addView(holder.itemView);
                frame.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) frame.getTag();
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            Rect offsets = new Rect();
            // All decorations write into one Rect, so a later decoration overwrites an earlier
            // one's values, unlike the support library, which resets the Rect for each decoration
            // and adds the results.
            for (ItemDecoration decoration : itemDecorations) {
                decoration.getItemOffsets(offsets, position, RecyclerView.this);
            }
            frame.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
            return frame;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound to, or -1. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;
        int spanCount = 1;

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }
    }

    public abstract static class ItemDecoration {

        /** Sets the space kept around the item at the given position. */
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        }
    }

    public static final class Recycler {
    }
}
