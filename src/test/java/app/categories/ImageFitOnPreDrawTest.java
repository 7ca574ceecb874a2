/*
 * Checks ImageFitOnPreDraw on a laid-out 400 by 300 image view. It should switch the view to a
 * matrix scale, fit the drawable to the view's width, centre it vertically, and do this on the
 * first pre-draw only.
 */
package app.categories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageFitOnPreDrawTest {

    @Test
    public void statusIconIsScaledToTheViewWidthAndCentredVerticallyOnce() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView icon = new ImageView(context);
        ShapeDrawable drawable = new ShapeDrawable();
        // With an intrinsic size of 200 by 50, fitting to 400 px wide gives a 400 by 100 image.
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(50);
        icon.setImageDrawable(drawable);
        icon.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        icon.layout(0, 0, 400, 300);
        ImageFitOnPreDraw fit = new ImageFitOnPreDraw(icon, context.getResources());

        // The first pass applies the matrix and returns false, which cancels the draw that was
        // about to happen.
        assertFalse(fit.onPreDraw());

        assertEquals(ImageView.ScaleType.MATRIX, icon.getScaleType());
        float[] values = new float[9];
        icon.getImageMatrix().getValues(values);
        // Width 200 -> 400 gives scale 2; the 100 px high image sits 100 px down in 300 px.
        assertArrayEquals(new float[] {2f, 0f, 0f, 0f, 2f, 100f, 0f, 0f, 1f}, values, 0.001f);
        // Later passes let drawing go ahead.
        assertTrue(fit.onPreDraw());
    }
}
