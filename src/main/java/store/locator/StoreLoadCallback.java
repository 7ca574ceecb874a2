/*
 * Reacts to the result of saving a default location. Kind 0, used by the direct set-default tap,
 * refreshes the list on confirm and shows an alert on cancel. Kind 1, used by the dialog path,
 * acts only on confirm. The caller reads wasEmpty before the save starts, so it tells whether no
 * default existed beforehand.
 */
package store.locator;

import android.app.Activity;

import com.zalnolin.touchpoint.fragments.DeferredTask;
import com.zalnolin.touchpoint.model.actionbar.ActionCallbacks;

import app.locations.StoreLocatorFragment;

import java.util.Objects;

public final class StoreLoadCallback implements ActionCallbacks {
    public final int kind;
    public final StoreDetailsAdapter adapter;
    public final boolean wasEmpty;

    public StoreLoadCallback(final StoreDetailsAdapter adapter, final boolean wasEmpty, final int kind)
    {
        this.kind = kind;
        this.adapter = adapter;
        this.wasEmpty = wasEmpty;
    }

    private void noop() {}

    @Override
    public final void onConfirm() {
        switch(this.kind)
        {
            case 0:
            {
                final Activity activity = this.adapter.hostContext;
                if (this.wasEmpty)
                {
                    final StoreLocatorFragment session = this.adapter.session;
                    // Fails fast with a NullPointerException before anything is posted.
                    Objects.requireNonNull(session);
                    // Handed over before the refresh below, so it runs first on the UI thread.
                    activity.runOnUiThread(new DeferredTask(11, session));
                }
                activity.runOnUiThread(new UiRunnable(this.adapter, 1));
                break;
            }
            default:
            {
                if (this.wasEmpty)
                {
                    this.adapter.session.returnToHomepage();
                }
                break;
            }
        }
    }

    @Override
    public final void onCancel() {
        switch(this.kind)
        {
            case 0:
            {
                final StoreDetailsAdapter adapter = this.adapter;
                final Activity host = adapter.hostContext;
                // hostContext came from getActivity and may be null; in that case no alert is
                // shown.
                if (host != null)
                {
                    host.runOnUiThread(new UiRunnable(adapter, 0));
                }
                break;
            }
            default:
                break;
        }
    }
}
