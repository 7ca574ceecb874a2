/*
 * Turns the Back key on an audio document's view into a navigation refresh.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final AudioDocumentFragment fragment;

    public BackKeyListener(AudioDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        DocumentFragment documentFragment = this.fragment;
        // Key code 4 is KEYCODE_BACK. The action is not checked, so key down and key up each
        // refresh, and returning true consumes both.
        if (keyCode == 4) {
            documentFragment.refreshNavigation();
            return true;
        }
        return false;
    }
}
