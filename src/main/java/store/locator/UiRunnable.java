/*
 * Work run on the UI thread for StoreLoadCallback. Kind 0 shows an alert built from the
 * update_default_location strings, with a single OK action that has no listener. Any other kind
 * calls notifyDataSetChanged so the list rebuilds its rows, for example to show the default check
 * mark.
 */
package store.locator;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import com.tornetec.tp.dakotashy.R;

public final class UiRunnable implements Runnable
{
    public final int kind;
    public final StoreDetailsAdapter adapter;

    public UiRunnable(final StoreDetailsAdapter adapter, final int kind)
    {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch(this.kind)
        {
            case 0:
            {
                AlertDialog alert = new AlertDialog(this.adapter.hostContext, this.adapter.hostContext.getString(R.string.update_default_location), this.adapter.hostContext.getString(R.string.update_default_location_msg), AlertControllerStyle.FMSAlertControllerStyleAlert);
                AlertActionStyle alertActionStyle = AlertActionStyle.FMSAlertActionStyleCancel;
                // android.R.string.ok is the platform's own OK label, unlike the app string used
                // for the other dialog.
                AlertAction ok = new AlertAction(android.R.string.ok, alertActionStyle, null);
                alert.addAction(ok);
                alert.show();
                break;
            }
            default:
            {
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
