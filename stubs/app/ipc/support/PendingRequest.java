// Stand-in for Play services' MessengerIpcClient request (not a public API): one request to the
// Play services messenger, completed through a TaskCompletionSource.
package app.ipc.support;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingRequest {
    public final int id;
    /** 0 is a one-way request, anything else expects a data bundle back. */
    public final int kind;
    public final Bundle data;
    public final TaskCompletionSource<Bundle> completionSource = new TaskCompletionSource<>();

    public PendingRequest(int id, int kind, Bundle data) {
        this.id = id;
        this.kind = kind;
        this.data = data;
    }

    public void finish(Bundle result) {
        completionSource.trySetResult(result);
    }

    public void fail(IpcException e) {
        completionSource.trySetException(e);
    }

    @Override
    public String toString() {
        return "Request { what=" + kind + " id=" + id + " }";
    }
}
