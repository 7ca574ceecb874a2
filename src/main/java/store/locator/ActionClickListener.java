/*
 * Handles taps in a store's detail view, choosing the action from kind. Kind 0 opens map
 * directions to the store, and kind 1 saves the store as the default location at once. Any other
 * value shows a dialog whose two buttons are AlertActionListener kinds 0 and 1. Every branch
 * reaches the activity, store data and details through the adapter's public fields.
 */
package store.locator;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final StoreDetailsAdapter adapter;

    public ActionClickListener(final StoreDetailsAdapter adapter, final int kind)
    {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
switch(this.kind)
{
    case 0:
    {
        String mapsUrl = "https://www.google.com/maps/dir/";
        final LatLng coords = this.adapter.details.coordinates;
        // Locale.US keeps a dot as the decimal separator, so the comma between the two numbers
        // stays unambiguous; %f gives six decimals, e.g. 40.712800,-74.006000.
        final String destinationLink = String.format(Locale.US, "%f,%f", coords.latitude, coords.longitude);
        final Uri.Builder builder = Uri.parse(mapsUrl).buildUpon();
        builder.appendQueryParameter("api", "1");
        builder.appendQueryParameter("destination", destinationLink);
        final Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        this.adapter.hostContext.startActivity(intent);
        break;
    }
    case 1:
    {
        // Read before saving, so the callback knows whether any default existed before this one.
        final boolean wasEmpty = this.adapter.store.getDefaultLocationId().isEmpty();
        final StoreLoadCallback callback = new StoreLoadCallback(this.adapter, wasEmpty, 0);
        TPDefaultLocationItem.saveDefaultLocation(this.adapter.details.location, callback);
        break;
    }
    default:
    {
        final AlertDialog dialog = new AlertDialog(this.adapter.hostContext, this.adapter.hostContext.getString(R.string.set_default_location), this.adapter.hostContext.getString(R.string.set_default_location_msg), AlertControllerStyle.FMSAlertControllerStyleAlert);
        final AlertAction ok = new AlertAction(this.adapter.hostContext.getString(R.string.ok), AlertActionStyle.FMSAlertActionStyleDefault, new AlertActionListener(this.adapter, 0));
        final AlertAction cancel = new AlertAction(this.adapter.hostContext.getString(R.string.cancel), AlertActionStyle.FMSAlertActionStyleDefault, new AlertActionListener(this.adapter, 1));
        dialog.addAction(ok);
        dialog.addAction(cancel);
        dialog.show();
        break;
    }
}
    }
}
