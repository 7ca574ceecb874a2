/*
 * Handles the buttons of the set-default dialog. Kind 0 returns the store's identifier to the
 * caller as an OK result (-1 is Activity.RESULT_OK) and finishes the activity. Any other kind
 * first starts saving the store as the default location with a kind 1 StoreLoadCallback, then
 * returns the result and finishes the same way.
 */
package store.locator;

import android.content.Intent;

import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;

public final class AlertActionListener implements AlertActionHandler {

    public final int kind;
    public final StoreDetailsAdapter adapter;

    public AlertActionListener(final StoreDetailsAdapter adapter, final int kind)
    {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void handle(AlertAction action) {
        switch(this.kind)
        {
            case 0:
            {
                Intent intent = new Intent();
                intent.putExtra("storeId", this.adapter.details.identifier);
                this.adapter.hostContext.setResult(-1, intent);
                this.adapter.hostContext.finish();
                break;
            }
            default:
            {
                // Read before the save starts, so the callback can tell whether this is the first
                // default.
                final boolean wasEmpty = this.adapter.store.getDefaultLocationId().isEmpty();
                final StoreLoadCallback callback = new StoreLoadCallback(this.adapter, wasEmpty, 1);
                TPDefaultLocationItem.saveDefaultLocation(this.adapter.details.location, callback);
                Intent intent = new Intent();
                intent.putExtra("storeId", this.adapter.details.identifier);
                this.adapter.hostContext.setResult(-1, intent);
                this.adapter.hostContext.finish();
                break;
            }
        }
    }
}
