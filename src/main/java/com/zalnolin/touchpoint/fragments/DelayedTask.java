/*
 * Each kind runs one step of the LoadingFragment's startup. Kind 0 marks the fragment loaded while
 * holding its lock. Kinds 1 and 2 forward to waitAndProceed and checkPrerequisites. Kind 3 waits
 * about a second and then posts kind 4 to the UI thread. Kind 4 rechecks prerequisites only when
 * needsDownload is set.
 */
package com.zalnolin.touchpoint.fragments;

public final class DelayedTask implements Runnable {
    public DelayedTask(final LoadingFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override final public void run() {
        switch (kind) {
            case 0:
                synchronized (fragment) {
                    fragment.loaded = true;
                }
                break;
            case 1:
                fragment.waitAndProceed();
                break;
            case 2:
                fragment.checkPrerequisites();
                break;
            case 3: {
                try {
                    // This blocks the calling thread, so kind 3 should not run on the UI thread.
                    // An interrupt only ends the wait early; the follow-up task is still posted.
                    Thread.sleep(1000L);
                } catch (final InterruptedException ignored) {
                }
                fragment.runOnUiThread(new DelayedTask(fragment, 4));
                break;
            }
            default: {
                if (fragment.needsDownload) fragment.checkPrerequisites();
                break;
            }
        }
    }

    public final int kind;
    public final LoadingFragment fragment;
}
