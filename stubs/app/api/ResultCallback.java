// Stand-in for a shrunk Play services result callback binder: completes the task it was made for.
package app.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ResultCallback extends Binder implements IInterface {
    public final TaskCompletionSource completion;
    public final int kind;

    public ResultCallback(TaskCompletionSource completion, int kind) {
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
