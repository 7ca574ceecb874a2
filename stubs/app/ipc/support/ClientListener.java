// Stand-in for Play services' MessengerIpcClient connection (not a public API). Play services is
// not installed here, so the connection can never bind: every request it takes is kept by id and
// then failed, as the real connection does when binding fails.
package app.ipc.support;

import android.util.SparseArray;

public final class ClientListener {
    public final IpcClient client;
    public final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    public boolean closed;

    public ClientListener(IpcClient client) {
        this.client = client;
    }

    /** False once this connection is closed, so the client opens a new one. */
    public synchronized boolean send(PendingRequest request) {
        if (closed) {
            return false;
        }
        pendingRequests.put(request.id, request);
        fail(new IpcException("Unable to bind to service", null));
        return true;
    }

    /** Closes the connection once no request is left. */
    public synchronized void checkIdle() {
        if (pendingRequests.size() == 0) {
            closed = true;
        }
    }

    private void fail(IpcException e) {
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(e);
        }
        pendingRequests.clear();
        checkIdle();
    }
}
