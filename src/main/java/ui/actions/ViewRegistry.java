/*
 * Collects navigation buttons in primary and secondary roles.
 */
package ui.actions;

import app.ui.BarButtonItem;

public interface ViewRegistry {
    void addSecondaryView(BarButtonItem button);

    void addPrimaryView(BarButtonItem button);
}
