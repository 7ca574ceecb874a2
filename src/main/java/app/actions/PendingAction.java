/*
 * A Handler whose kind picks both the type of target and what a message does; kind 1 works on the
 * reader activity's page indicator, bottom bar, visibility flag and timer, and hands the activity
 * to the timer task it schedules.
 */
package app.actions;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zalnolin.jreader.activity.PdfReaderActivity;

import java.util.Timer;

import reader.ReaderTimerTask;

/**
 * Receives the reader's page changes on the UI thread. Kind 1: the activity's bottom bar shows the
 * new page number (the message's text) and hides again 3 s after the last change.
 */
public final class PendingAction extends Handler {
    public final int kind;
    public final Object target;

    public PendingAction(int i, Object obj) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 1:
                PdfReaderActivity activity = (PdfReaderActivity) this.target;
                // Messages arriving before the views exist are dropped.
                if (activity.pageIndicator == null || activity.bottomBar == null) {
                    return;
                }
                activity.pageIndicator.setText((String) message.obj);
                // The fade-in runs only while the bar is hidden, so rapid page changes don't
                // restart it; fill-after keeps the bar opaque.
                if (!activity.bottomBarVisible) {
                    Animation fadeUp = new AlphaAnimation(0, 1);
                    fadeUp.setDuration(500);
                    fadeUp.setFillAfter(true);
                    activity.bottomBar.startAnimation(fadeUp);
                    activity.bottomBarVisible = true;
                }
                // Cancelling the previous timer leaves only the latest change's 3000 ms countdown
                // running.
                if (activity.timer != null) {
                    activity.timer.cancel();
                }
                activity.timer = new Timer();
                activity.timer.schedule(new ReaderTimerTask(activity, 1), 3000);
                return;
            default:
                // Any other kind gets Handler's default handling.
                super.handleMessage(message);
                return;
        }
    }
}
