package app.tasks;

import com.zalnolin.jreader.activity.PdfReaderActivity;

import reader.ReaderTimerTask;

/**
 * Hides the reader's thumbnail panel on the UI thread. Kind 18 after a configuration change
 * (target: the activity), kind 19 when the 3 s auto-hide timer fires (target: the timer task).
 */
public final class ConfigurationTask implements Runnable {
    public final int kind;
    public final Object target;

    public ConfigurationTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 18:
                ((PdfReaderActivity) this.target).hideControls();
                return;
            default:
                ((ReaderTimerTask) this.target).activity.hideControls();
                return;
        }
    }
}
