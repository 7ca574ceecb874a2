package app.tasks;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.ui.FMSSegmentedControl;

import app.ui.ClickHandler2;

/**
 * Posted with a delay. Kind 11 (500 ms after an activity pauses): once the app is no longer in the
 * foreground, its importance is recorded, so the next resume reports it became active again. Kind
 * 17 (100 ms after a tap on a momentary segmented control): the selection is cleared.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11: {
                Application application = (Application) this.target;
                int importance = application.getImportance();
                if (importance != 100) {
                    application.retryCount = importance;
                }
                return;
            }
            case 17:
                ((FMSSegmentedControl) ((ClickHandler2) this.target).target).setSelectedSegmentIndex(-1);
                return;
            default:
                return;
        }
    }
}
