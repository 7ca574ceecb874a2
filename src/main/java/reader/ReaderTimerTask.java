/*
 * Timer task that acts on the reader activity from the timer thread. Mode 0 posts a
 * ConfigurationTask to the UI thread, and any other mode sends an empty message with what 0 to the
 * activity's handler.
 */
package reader;

import app.tasks.ConfigurationTask;

import com.zalnolin.jreader.activity.PdfReaderActivity;

import java.util.TimerTask;

public final class ReaderTimerTask extends TimerTask {
    public final PdfReaderActivity activity;
    public final int mode;

    public ReaderTimerTask (final PdfReaderActivity mainActivity, final int mode) {
        super();
        this.mode = mode;
        activity = mainActivity;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                activity.runOnUiThread(new ConfigurationTask(19, this));
                return;
            }
            default: activity.handler.sendEmptyMessage(0);
        }
    }
}
