/*
 * Gives a view an outline: a rectangle the size of the view with corners rounded by 8 dp,
 * converted to pixels using the fragment's display metrics.
 */
package app.ui;

import android.graphics.Outline;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final FMSFragment fragment;

    public RoundedOutlineProvider(FMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. At a density of 2.0 the corner radius is 16 px.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), TypedValue.applyDimension(1, 8.0f, this.fragment.getResources().getDisplayMetrics()));
    }
}
