/*
 * Keeps a view clear of the system bars by setting its left, bottom and right margins to fixed
 * base values plus the current system-bar insets.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsMarginListener implements OnApplyWindowInsetsListener {
    public final int bottomPadding;
    public final int leftPadding;
    public final int rightPadding;

    public InsetsMarginListener(int left, int bottom, int right) {
        this.leftPadding = left;
        this.bottomPadding = bottom;
        this.rightPadding = right;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Computed from the fixed base each time, so repeated inset passes do not add up. For
        // example, base 16 + inset 24 gives 40. The top margin is never changed.
        marginLayoutParams.leftMargin = this.leftPadding + systemInsets.left;
        marginLayoutParams.bottomMargin = this.bottomPadding + systemInsets.bottom;
        marginLayoutParams.rightMargin = this.rightPadding + systemInsets.right;
        view.setLayoutParams(marginLayoutParams);
        // Returned unconsumed, so other listeners and child views still receive the insets.
        return insets;
    }
}
