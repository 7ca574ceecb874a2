package dispatch;

import com.zalnolin.fmslib.FMSFirebaseMessagingService;

/**
 * Work run once a permission request has been answered. The only kind made is 4 (MainActivityTask
 * 10): with notifications allowed, the device registers for push messages again.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        FMSFirebaseMessagingService.fetchTokenAndRegister();
    }
}
