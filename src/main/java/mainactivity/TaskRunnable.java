package mainactivity;

import java.util.HashSet;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.dispatch2.LibraryManager;
import billing.PurchaseManager;

/**
 * The main activity's small jobs, picked by kind. Kind 0 runs the given task on the thread it is
 * posted to. Kind 2 follows a library update: the activity stops listening to the library
 * manager and handles its deep link again, silently unless a first try asked otherwise. Kind 3
 * runs once the billing client is connected and asks it for the existing purchases.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final TPMainActivity activity;
    public final Object target;

    public TaskRunnable(int kind, TPMainActivity activity, Object target) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((Runnable) target).run();
                break;
            case 2:
                ((HashSet) ((LibraryManager) target).listeners).remove(activity);
                activity.handleIntent(activity.getIntent().getBooleanExtra("silentOpens", true));
                break;
            default:
                ((PurchaseManager) target).refresh();
                break;
        }
    }
}
