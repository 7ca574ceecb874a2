/*
 * Toolbar owner that accepts action buttons and other views for display.
 */
package ui.actions;

import android.view.View;

import app.ui.BarButtonItem;

public interface ToolbarHost extends FragmentProvider {
    void addToolbarView(BarButtonItem button);

    void addCustomView(View view);
}
