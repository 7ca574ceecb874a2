/*
 * Gives a view a rounded-rectangle outline with cornerRadius corners, inset by the padding of the
 * stored layout.
 */
package app.categories;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final LinearLayout layout;
    public final float cornerRadius;

    public RoundedOutlineProvider(LinearLayout linearLayout, float radius) {
        super();
        layout = linearLayout;
        cornerRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Size and padding come from the stored layout, not from the view that is passed in.
        LinearLayout v = layout;
        Rect padding = new Rect(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
        Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
        // A 200x100 layout with 10 px padding on each side yields the rectangle from 10,10 to
        // 190,90.
        outline.setRoundRect(rect.left + padding.left,
                rect.top + padding.top,
                rect.right - padding.right,
                rect.bottom - padding.bottom,
                cornerRadius);
    }
}
