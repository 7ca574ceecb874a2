/*
 * Runs on the timer's background thread and hands work to the PDF viewer's UI side: kind 0 posts a
 * DeferredTask that hides the toolbar, and any other kind sends empty message 0 to uiHelper.
 */
package com.zalnolin.touchpoint.fragments;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {

    public final PdfViewerFragment owner;
    public final int kind;

    public RefreshTimerTask(PdfViewerFragment f, int kind) {
        this.kind = kind;
        this.owner = f;
    }

    @Override
    public void run() {

        switch (kind) {
            case 0:
                DeferredTask task = new DeferredTask(0, this);
                owner.runOnUiThread(task);
                break;

            default:
                owner.uiHelper.sendEmptyMessage(0);
                break;
        }
    }

}
