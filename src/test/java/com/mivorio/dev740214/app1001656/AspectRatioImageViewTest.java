/*
 * Checks how AspectRatioImageView sizes itself from its drawable's intrinsic ratio, depending on
 * resizeFlags. Also checks that an ancestor named by parentViewId caps the content width at
 * parentWidthRatio of that ancestor's width. Views are built from Robolectric attribute sets and
 * measured directly with MeasureSpecs.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    private final Activity context = Robolectric.buildActivity(Activity.class).get();

    private AspectRatioImageView view(String resizeFlags, int imageWidth, int imageHeight) {
        AspectRatioImageView view = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.resizeFlags, resizeFlags)
                .addAttribute(R.attr.parentViewId, "@id/pager")
                .addAttribute(R.attr.parentWidthRatio, "0.5")
                .build());
        // A width of 0 leaves the view without a drawable, to test the case where there is no
        // ratio.
        if (imageWidth > 0) {
            ShapeDrawable image = new ShapeDrawable();
            image.setIntrinsicWidth(imageWidth);
            image.setIntrinsicHeight(imageHeight);
            view.setImageDrawable(image);
        }
        return view;
    }

    private static String measure(AspectRatioImageView view, int width, int widthMode, int height, int heightMode) {
        view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void measuresToTheImageAspectRatio() {
        // With "height", the exact width of 400 is kept and the height becomes 400 * 100 / 200 =
        // 200.
        assertEquals("400x200", measure(view("height", 200, 100), 400, MeasureSpec.EXACTLY, 1000, MeasureSpec.AT_MOST));
        // With "width", the width comes from the exact height of 300: 300 * 200 / 100 = 600, which
        // is within the 1000 limit.
        assertEquals("600x300", measure(view("width", 200, 100), 1000, MeasureSpec.AT_MOST, 300, MeasureSpec.EXACTLY));
        // With both flags and a square image, the result must fit both AT_MOST bounds, so 300 sets
        // both sides.
        assertEquals("300x300", measure(view("height|width", 200, 200), 400, MeasureSpec.AT_MOST, 300, MeasureSpec.AT_MOST));
        // Without a drawable there is no ratio, and the exact specs are kept as given.
        assertEquals("400x300", measure(view("height|width", 0, 0), 400, MeasureSpec.EXACTLY, 300, MeasureSpec.EXACTLY));
    }

    @Test
    public void theNamedAncestorLimitsTheContentBox() {
        AspectRatioImageView view = view("height", 200, 100);
        view.setPadding(10, 10, 10, 10);
        FrameLayout ancestor = new FrameLayout(context);
        ancestor.setId(R.id.pager);
        // The ancestor is never measured, so its 800 px width comes only from these layout params.
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(800, 600));
        FrameLayout parent = new FrameLayout(context);
        // The view sits one level below the named ancestor, so the id lookup has to go past the
        // direct parent.
        ancestor.addView(parent);
        parent.addView(view);
        // The content width is 800 * 0.5 - 20 = 380, so the height is 190 plus the padding
        assertEquals("1000x210", measure(view, 1000, MeasureSpec.EXACTLY, 1000, MeasureSpec.AT_MOST));
    }
}
