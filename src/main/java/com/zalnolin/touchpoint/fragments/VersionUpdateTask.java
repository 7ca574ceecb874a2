/*
 * Shows the terms-of-service screen for a new version once the loading screen has been up for at
 * least one second. Any kind other than 0 sleeps for the rest of that second, counted from the
 * fragment's startTime, and then posts kind 0 to the UI thread. Kind 0 puts the version into the
 * "newVersion" argument and transitions to TermsOfServiceFragment.
 */
package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;

public final class VersionUpdateTask implements Runnable {
    public VersionUpdateTask(final LoadingFragment fragment, final String version, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.version = version;
    }

    @Override final public void run() {
        switch (kind) {
            case 0: {
                final TermsOfServiceFragment dialogFragment = new TermsOfServiceFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("newVersion", version);
                dialogFragment.setArguments(bundle);
                fragment.transitionToFragment(dialogFragment, true);
                break;
            }
            default: {
                // For example, a start 300 ms ago gives a 700 ms sleep. A start 1200 ms ago gives
                // -200, so there is no sleep.
                final long time = 1000L - (System.currentTimeMillis() - fragment.startTime);
                if (time > 0L) {
                    try {
                        Thread.sleep(time);
                    } catch (final InterruptedException ignored) {
                    }
                }
                fragment.runOnUiThread(new VersionUpdateTask(fragment, version, 0));
            }
        }
    }

    public final int kind;
    public final LoadingFragment fragment;
    public final String version;
}
