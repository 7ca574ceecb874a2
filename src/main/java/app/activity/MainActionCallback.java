package app.activity;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.MainActivityTask;

import app.common.SelectionListener;
import events.NotificationEvent;

/**
 * The main activity's event observers. Kinds 0 (products queried) and 1 (existing purchases
 * updated) redraw the library, whose availability depends on purchases; kind 2 (the index
 * identifier answered 401) signs the user out.
 */
public final class MainActionCallback implements SelectionListener {
    public final TPMainActivity activity;
    public final int kind;

    public MainActionCallback(TPMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onEvent(NotificationEvent event) {
        switch (kind) {
            case 0:
            case 1:
                activity.runOnUiThread(() -> {
                    LibraryFragment2 library = activity.findLibraryFragment();
                    if (library != null) {
                        library.reloadLibrary();
                    }
                });
                break;
            default:
                activity.runOnUiThread(new MainActivityTask(activity, 4));
                break;
        }
    }
}
