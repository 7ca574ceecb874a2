/*
 * Acts as a Handler callback whose what field picks the job and the type target is cast to. Mode 0
 * matches a messenger reply to its pending request by arg1 and completes or fails it. Mode 1
 * cancels a reader activity's timer and hides its bottom bar. Any other mode cancels a viewer
 * fragment's timer and runs a runnable on its UI thread.
 */
package app.ipc.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.zalnolin.jreader.activity.PdfReaderActivity;
import com.zalnolin.touchpoint.fragments.DelayedActionRunnable;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import java.util.Timer;

public final class MessengerResponseHandler implements Handler.Callback {
    public final int what;
    public final Object target;

    public MessengerResponseHandler(int what, Object target) {
        this.what = what;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (what) {
            case 0:
                int i = message.arg1;
                if (Log.isLoggable("MessengerIpcClient", 3)) {
                    Log.d("MessengerIpcClient", "Received response to request: " + i);
                }
                ClientListener clientListener = (ClientListener) target;
                PendingRequest request;
                // Lookup and removal happen under the listener's lock, so each reply is claimed
                // once. A duplicate or late reply finds nothing, is logged and is dropped.
                synchronized (clientListener) {
                    SparseArray sparseArray = clientListener.pendingRequests;
                    PendingRequest pendingRequest = (PendingRequest) sparseArray.get(i);
                    if (pendingRequest == null) {
                        Log.w("MessengerIpcClient", "Received response for unknown request: " + i);
                        return true;
                    }
                    sparseArray.remove(i);
                    clientListener.checkIdle();
                    request = pendingRequest;
                }
                // The request is completed outside the lock.
                Bundle data = message.getData();
                // The "unsupported" flag fails the request whatever its kind.
                if (data.getBoolean("unsupported", false)) {
                    request.fail(new IpcException("Not supported by GmsCore", null));
                } else {
                    switch (request.kind) {
                        case 0:
                            // A kind 0 request (one-way) succeeds only on an ack flag and finishes
                            // with null.
                            if (data.getBoolean("ack", false)) {
                                request.finish(null);
                                break;
                            } else {
                                request.fail(new IpcException("Invalid response to one way request", null));
                                break;
                            }
                        default:
                            Bundle bundle = data.getBundle("data");
                            // A missing "data" bundle becomes Bundle.EMPTY, so other kinds never
                            // finish with null.
                            request.finish(bundle == null ? Bundle.EMPTY : bundle);
                            break;
                    }
                }
                return true;
            case 1:
                PdfReaderActivity pdfReaderActivity = (PdfReaderActivity) target;
                Timer timer = pdfReaderActivity.timer;
                if (timer != null) {
                    timer.cancel();
                }
                pdfReaderActivity.hideBottomBar();
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            default:
                PdfViewerFragment pdfViewerFragment = (PdfViewerFragment) target;
                Timer timer2 = pdfViewerFragment.hideToolbarTimer;
                if (timer2 != null) {
                    timer2.cancel();
                }
                pdfViewerFragment.runOnUiThread(new DelayedActionRunnable(pdfViewerFragment, 1));
                return false;
        }
    }
}
