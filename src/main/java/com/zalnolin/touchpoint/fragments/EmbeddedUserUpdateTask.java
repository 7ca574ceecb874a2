/*
 * Kind 0 sends the current user into the embedded fragment's web page. Kind 1 dismisses the
 * presented fragment through the navigation host, and does nothing when no host is found. Any
 * other kind reposts kind 1 to the UI thread.
 */
package com.zalnolin.touchpoint.fragments;

import app.ui.NavigationControllerFragment;
import com.google.gson.Gson;

public final class EmbeddedUserUpdateTask implements Runnable {
    public EmbeddedUserUpdateTask(final TPEmbeddedDocumentFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override final public void run() {
        switch (kind) {
            case 0: {
                final TPEmbeddedDocumentFragment.Environment.User user = TPEmbeddedDocumentFragment.buildCurrentUser();
                // The Gson JSON is placed inside a single-quoted JavaScript string. Backslashes
                // are doubled first and quotes escaped second, so the quote's new backslash is not
                // doubled. For example, a line break that Gson writes as \n becomes \\n in the
                // literal; JavaScript reads that back as \n, and JSON.parse turns it into the line
                // break.
                final String script = "updateUser(JSON.parse('" + new Gson().toJson(user)
                        .replaceAll("\\\\", "\\\\\\\\")
                        .replaceAll("'", "\\\\'") + "'));";
                fragment.webView.evaluateJavascript(script, null);
                break;
            }
            case 1: {
                final NavigationControllerFragment navigationController = fragment.findFragmentHost();
                if (navigationController != null) navigationController.dismissPresentedFragment(true);
                break;
            }
            default: {
                fragment.runOnUiThread(new EmbeddedUserUpdateTask(fragment, 1));
                break;
            }
        }
    }

    public final int kind;
    public final TPEmbeddedDocumentFragment fragment;
}
