package app.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.SubMenuBuilder;

public final class AlertAction extends MenuPopupHelper {
    // 1 when built for a whole menu, 0 when built for a submenu
    public final int kind;
    public final MenuPresenter owner;

    public AlertAction(MenuPresenter owner, Context context, MenuBuilder popup, View anchorView) {
        super(context, popup, anchorView, true, 2130968610);
        kind = 1;
        this.owner = owner;

        // Whole-menu popups align to the end edge.
        setGravity(Gravity.END);
        // If no popup exists yet, the callback is only kept for it.
        setPresenterCallback(owner.lastUpdate);
    }

    public AlertAction(MenuPresenter owner, Context context, SubMenuBuilder popup, View anchorView) {
        super(context, popup, anchorView, false, 2130968610);
        kind = 0;
        this.owner = owner;

        // Unless the item is an action button (flag 0x20), the popup anchors to owner.settings, or
        // to owner.enabled when settings is null.
        if (!((MenuItemImpl) popup.getItem()).isActionButton())
            setAnchorView(owner.settings != null ? owner.settings : (View) owner.enabled);
        setPresenterCallback(owner.lastUpdate);
    }

    @Override
    public final void onDismiss() {
        // Each kind clears its own owner field before the base dismissal. The menu kind also
        // closes subtitle with true.
        switch (kind) {
            case 0: {
                MenuPresenter owner = this.owner;
                owner.locations = null;
                super.onDismiss();
                break;
            }
            default: {
                MenuPresenter owner = this.owner;
                MenuBuilder subtitle = owner.subtitle;
                if (subtitle != null) subtitle.close(true);
                owner.cache = null;
                super.onDismiss();
                break;
            }
        }
    }
}
