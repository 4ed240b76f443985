/*
 * Measures an ImageView so it keeps its drawable's proportions. The constructor reads the resize
 * flags, an optional ancestor id and two ratios from XML attributes into final fields. onMeasure
 * first optionally caps the available content size by a fraction of that ancestor's size. It then
 * derives height from width, width from height, or a fit-inside scale for both, depending on the
 * flags.
 */
package com.mivorio.dev740214.app1001656;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that resizes to maintain the aspect ratio of its drawable.
 *
 * <ul>
 *     <li>Resize flag 1 adjusts the image height to match the width</li>
 *     <li>Resize flag 2 adjusts the image width to match the height</li>
 *     <li>Both flags resize the image to fit in the available space</li>
 * </ul>
 */
public class AspectRatioImageView extends ImageView {

    /**
     * True when bit 1 of the resize flags attribute is on; height is then derived from the
     * measured width.
     */
    private final boolean adjustHeight;

    /**
     * True when bit 2 is on; a flags value of 3 sets both fields, which selects fit-inside scaling
     * in onMeasure.
     */
    private final boolean adjustWidth;

    /**
     * Resource id of the ancestor whose size caps this view; -1 when the attribute is absent,
     * which turns the cap off.
     */
    private final int parentViewId;

    /**
     * Fraction of the ancestor's width this view may use; defaults to 1, and only the ancestor cap
     * reads it.
     */
    private final double widthRatio;

    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.AspectRatioStyleables.AspectRatioImageView, defStyle, 0);
        // Attribute indices: 0 resize flags, 1 parent height ratio, 2 parent view id, 3 parent width ratio
        adjustHeight = (a.getInt(0, 0) & 1) == 1;
        adjustWidth = (a.getInt(0, 0) & 2) == 2;
        parentViewId = a.getResourceId(2, -1);
        widthRatio = a.getFloat(3, 1f);
        heightRatio = a.getFloat(1, 1f);
        // Returns the TypedArray to the system, so every attribute must be read before this line.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizPadding = getPaddingLeft() + getPaddingRight();
        final int vertPadding = getPaddingTop() + getPaddingBottom();
        // Sizes exclude padding here, and padding is added back onto every final size computed
        // below.
        double viewWidth = MeasureSpec.getSize(widthMeasureSpec) - horizPadding;
        double viewHeight = MeasureSpec.getSize(heightMeasureSpec) - vertPadding;

        // The ancestor search runs only when an id is set and at least one ratio differs from 1,
        // since ratios of 1 would cap nothing beyond the parent's own size.
        if (parentViewId != -1 && (widthRatio != 1d || heightRatio != 1d)) {
            double viewParentWidth = -1, viewParentHeight = -1;
            ViewParent viewParent = getParent();
            // Walks up the parent chain until the id matches; if no ancestor matches, the search
            // ends at the root and the sizes stay unchanged.
            while (viewParent != null) {
                View parent = (View)viewParent;
                if (parent.getId() == parentViewId) {
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    if (layoutParams != null) {
                        // Uses the ancestor's fixed layout size when positive, else its measured
                        // size; e.g. width 1000, ratio 0.5 and 20 padding give 480, which shrinks
                        // a 700 spec (680 after padding) to 480.
                        viewParentWidth = (layoutParams.width > 0 ? layoutParams.width : parent.getMeasuredWidth()) * widthRatio - horizPadding;
                        viewParentHeight = (layoutParams.height > 0 ? layoutParams.height : parent.getMeasuredHeight()) * heightRatio - vertPadding;
                        // The cap only shrinks; a result of zero or less is ignored.
                        if (viewParentWidth > 0 && viewWidth > viewParentWidth) {
                            viewWidth = viewParentWidth;
                        }
                        if (viewParentHeight > 0 && viewHeight > viewParentHeight) {
                            viewHeight = viewParentHeight;
                        }
                    }
                    break;
                }
                viewParent = parent.getParent();
            }
        }

        Drawable d = getDrawable();

        // With no drawable, or neither flag set, control reaches the default measurement at the
        // end.
        if (d != null) {
            // Get the original size of the image
            double intrinsicHeight;
            double intrinsicWidth;
            // Both flags: the smaller of the two scales makes the image fit. E.g. 400x300 space
            // and a 200x200 image give min(2, 1.5) = 1.5, so 300x300 plus padding.
            if (adjustHeight && adjustWidth) {
                intrinsicWidth = d.getIntrinsicWidth();
                intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // Math.abs keeps the scale non-negative when padding exceeds the spec size.
                    double scale = Math.min(Math.abs(viewWidth / intrinsicWidth), Math.abs(viewHeight / intrinsicHeight));
                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                    int finalWidth = (int)(scale * intrinsicWidth + 0.5) + horizPadding;
                    int finalHeight = (int)(scale * intrinsicHeight + 0.5) + vertPadding;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
                }
                else {
                    // Drawables without an intrinsic size report zero or less, so the default
                    // measurement is used.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                return;
            }
            else if (adjustHeight) {
                intrinsicWidth = d.getIntrinsicWidth();
                // Guards the division below; without a positive width the code falls through to
                // the default measurement.
                if (intrinsicWidth > 0) {
                    // E.g. 300 wide content and a 400x200 image give a height of 150 plus vertical
                    // padding; the width spec passes through unchanged.
                    intrinsicHeight = d.getIntrinsicHeight();
                    // Resize the image height based on the layout width
                    int finalHeight = (int)(0.5 + viewWidth * intrinsicHeight / intrinsicWidth) + vertPadding;
                    // Set the height only
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
                    return;
                }
            }
            else if (adjustWidth) {
                intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    // E.g. 200 high content and a 400x200 image give a width of 400 plus
                    // horizontal padding; the height spec passes through unchanged.
                    intrinsicWidth = d.getIntrinsicWidth();
                    // Resize the image width based on the layout height
                    int finalWidth = (int)(0.5 + viewHeight * intrinsicWidth / intrinsicHeight) + horizPadding;
                    // Set the width only
                    super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
            }
        }
        // Either no drawable or something odd with dimensions
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
