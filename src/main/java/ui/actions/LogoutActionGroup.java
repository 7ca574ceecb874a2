/*
 * Carries the logout action type but contributes no toolbar buttons. Both constructor arguments
 * are ignored, and getViews returns a new empty array on every call.
 */
package ui.actions;

import androidx.fragment.app.FragmentActivity;

import app.ui.BarButtonItem;

import com.zalnolin.touchpoint.fragments.DocumentFragment;

public final class LogoutActionGroup implements ActionGroup {
    public final ActionType type;

    public LogoutActionGroup(FragmentActivity fragment, DocumentFragment item) {
        this.type = ActionType.logout;
    }

    @Override
    public final ActionType getActionType() {
        return this.type;
    }

    @Override
    public final BarButtonItem[] getViews() {
        return new BarButtonItem[0];
    }
}
