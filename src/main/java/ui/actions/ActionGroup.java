/*
 * Contract for a toolbar action set: its action type and button views.
 */
package ui.actions;

import app.ui.BarButtonItem;

public interface ActionGroup {
    ActionType getActionType();

    BarButtonItem[] getViews();
}
