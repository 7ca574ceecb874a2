package app.ui2;

import android.app.Activity;

import app.helpers.MessageDialogs;

import com.google.android.gms.internal.measurement.g1_2;
import com.zalnolin.touchpoint.R;

/**
 * Runs after a list was saved, picked by kind. Kind 4: a category was added to the favourites; the
 * owner's activity tells the user so.
 */
public final class ListRefreshCallback implements Runnable {
    public final int kind;
    public final Object owner;

    public ListRefreshCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                Activity activity = (Activity) ((g1_2) owner).S_3;
                MessageDialogs.show(activity, null, activity.getString(R.string.favorite_saved_message));
                break;
            default:
                break;
        }
    }
}
