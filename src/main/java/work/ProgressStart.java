package work;

import android.app.ProgressDialog;

/**
 * Sets a download's progress dialog to its full size once the content length is known; an
 * unknown length (-1) leaves the bar without a real maximum.
 */
public final class ProgressStart implements Runnable {
    public final ProgressDialog dialog;
    public final long totalSize;

    public ProgressStart(ProgressDialog dialog, long totalSize) {
        this.dialog = dialog;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        dialog.setMax((int) totalSize);
    }
}
