/*
 * Shows one of three alert dialogs for the store-locations screen, picked by kind, as a Runnable
 * that can be handed off and run later. Dialog text comes from the fragment's string resources,
 * while the button labels and the dialog itself use the activity. Both must still be usable when
 * run() executes.
 */
package app.locations;

import androidx.fragment.app.FragmentActivity;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import com.zalnolin.touchpoint.R;

import dialogs.DialogHandler;

public final class AlertDialogRunnable implements Runnable {
    /**
     * Selects the dialog: 0 for a connection failure, 1 for no located stores, and every other
     * value for the no-locations-found dialog.
     */
    public final int kind;
    public final StoreLocationsFragment fragment;
    public final FragmentActivity context;

    public AlertDialogRunnable(StoreLocationsFragment fragment, FragmentActivity context, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                String noInternetTitle = fragment.getString(R.string.cannot_connect_dialog_title);
                String noInternetMessage = fragment.getString(R.string.cannot_connect_dialog_message);
                AlertDialog alertDialog1 = new AlertDialog(context, noInternetTitle, noInternetMessage, AlertControllerStyle.FMSAlertControllerStyleAlert);

                // Retry hands control to a DialogHandler built with code 1 and the activity;
                // Cancel is given no handler of its own.
                alertDialog1.addAction(new AlertAction(context.getString(R.string.retry), AlertActionStyle.FMSAlertActionStyleDefault, new DialogHandler(1, context)));
                alertDialog1.addAction(new AlertAction(context.getString(R.string.cancel), AlertActionStyle.FMSAlertActionStyleCancel, null));

                alertDialog1.show();
                return;
            case 1:
                String titleNoLocationsFound = fragment.getString(R.string.no_locations_located_title);
                String messageNoLocationsFound = fragment.getString(R.string.no_locations_located_message);
                AlertDialog alertDialog2 = new AlertDialog(context, titleNoLocationsFound, messageNoLocationsFound, AlertControllerStyle.FMSAlertControllerStyleAlert);

                // A single OK button with the cancel style and no handler of its own.
                alertDialog2.addAction(new AlertAction(android.R.string.ok, AlertActionStyle.FMSAlertActionStyleCancel, null));
                alertDialog2.show();
                return;
            default:
                // Reached for any kind other than 0 or 1, such as 2 or -1. It uses the not-found
                // strings, which differ from the not-located strings of kind 1.
                String titleNoLocationsFoundContext = fragment.getString(R.string.no_locations_found_title);
                String messageNoLocationsFoundContext = fragment.getString(R.string.no_locations_found_message);
                AlertDialog alertDialog3 = new AlertDialog(context, titleNoLocationsFoundContext, messageNoLocationsFoundContext, AlertControllerStyle.FMSAlertControllerStyleAlert);

                alertDialog3.addAction(new AlertAction(android.R.string.ok, AlertActionStyle.FMSAlertActionStyleCancel, null));
                alertDialog3.show();
                return;
        }
    }
}
