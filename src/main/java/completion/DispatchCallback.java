package completion;

import app.common.FileLogger;
import app.tasks.TaskCallback;

/**
 * Kind 5: the billing client could not connect; purchases stay as they were and the next start
 * tries again.
 */
public final class DispatchCallback implements TaskCallback {
    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke() {
        if (kind == 5) {
            FileLogger.info("Billing service unavailable");
        }
    }
}
