package app.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.notification.NotificationPayload;
import menu.MenuModel;
import menu.MenuPopup;
import menu.PopupHelper;
import menu.SubMenuModel;

public final class AlertAction extends PopupHelper {
    // 1 when built for a whole menu, 0 when built for a submenu
    public final int kind;
    public final MenuPresenter owner;

    public AlertAction(MenuPresenter owner, Context context, MenuModel popup, View anchorView) {
        super(2130968610, context, anchorView, popup, true);
        kind = 1;
        this.owner = owner;

        // Whole-menu popups align to the end edge.
        dropDownGravity = Gravity.END;
        MenuPopup p = menuPopup;
        // If no popup exists yet, only presenterCallback receives the callback.
        NotificationPayload h1 = (NotificationPayload) (presenterCallback = owner.lastUpdate);
        if (p != null) p.setCallback(h1);
    }

    public AlertAction(MenuPresenter owner, Context context, SubMenuModel popup, View anchorView) {
        super(2130968610, context, anchorView, popup, false);
        kind = 0;
        this.owner = owner;

        // Unless item flag 0x20 is set, the popup anchors to owner.settings, or to owner.enabled
        // when settings is null.
        if ((popup.item.flags & 0x20) != 0x20)
            anchor = owner.settings != null ? owner.settings : (View) owner.enabled;
        MenuPopup p = menuPopup;
        NotificationPayload h1 = (NotificationPayload) (presenterCallback = owner.lastUpdate);
        if (p != null) p.setCallback(h1);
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
                MenuModel subtitle = owner.subtitle;
                if (subtitle != null) subtitle.close(true);
                owner.cache = null;
                super.onDismiss();
                break;
            }
        }
    }
}
