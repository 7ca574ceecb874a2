/*
 * Handles clicks for a KnowledgeLibraryFragment: kind 0 opens the owner's about dialog, and any
 * other kind finishes the hosting activity.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class NavigationClickListener implements android.view.View.OnClickListener{
    public final int kind;
    public final KnowledgeLibraryFragment owner;

    public NavigationClickListener(KnowledgeLibraryFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                this.owner.showAboutDialog();
                break;
            default:
                // getActivity returns null once the fragment is detached, and then the finish call
                // is skipped; a host that is not a TPMainActivity makes the cast throw.
                Activity activity = (TPMainActivity)owner.getActivity();
                if (activity != null)
                    activity.finish();
        }

    }
}
