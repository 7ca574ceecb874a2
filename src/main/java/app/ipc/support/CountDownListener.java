/*
 * Releases a CountDownLatch when a Play services task ends, whether it succeeds, fails, is
 * cancelled or completes, so a thread waiting on the latch can go on. The no-argument constructor
 * makes its own one-count latch with mode 2. The other constructor takes a shared latch and a
 * mode, and onComplete switches on that mode.
 */
package app.ipc.support;

import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.CountDownLatch;

public final class CountDownListener
        implements OnCompleteListener,
        OnSuccessListener,
        OnFailureListener,
        OnCanceledListener {
    public final CountDownLatch latch;
    public final int mode;

    public CountDownListener() {
        this.mode = 2;
        this.latch = new CountDownLatch(1);
    }

    @Override
    public void onCanceled() {
        latch.countDown();
    }

    @Override
    public void onSuccess(Object object) {
        latch.countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        latch.countDown();
    }

    public CountDownListener(CountDownLatch latch, int mode) {
        this.mode = mode;
        this.latch = latch;
    }

    @Override
    public void onComplete(Task task) {
        CountDownLatch latch = this.latch;
        // Every mode ends in exactly one countDown. Mode 0 does nothing else, and any other mode
        // first reads and casts a static field. A one-count latch opens on the first callback, and
        // later countDowns have no effect.
        switch (mode) {
            case 0:
                latch.countDown();
                break;
            default:
                g1_2 analytics = (g1_2) FirebaseInstanceId.j;
                latch.countDown();
                break;
        }
    }
}
