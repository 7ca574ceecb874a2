package work;

import android.app.ProgressDialog;

/**
 * Moves a download's progress dialog to the bytes read so far.
 */
public final class ProgressTick implements Runnable {
    public final ProgressDialog dialog;
    public final int progress;
    public final int kind;

    public ProgressTick(ProgressDialog dialog, int progress, int kind) {
        this.dialog = dialog;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.setProgress(progress);
    }
}
