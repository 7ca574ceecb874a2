/*
 * Click handler for LibraryFragment: kind 0 opens the about dialog, and any other kind finishes
 * the hosting main activity.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final LibraryFragment fragment;

    public ViewClickListener(LibraryFragment fragment, int libraryViewMode) {
        this.kind = libraryViewMode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:  {
                fragment.showAboutDialog();
                return;
            }
            default:  {
                TPMainActivity a = (TPMainActivity)fragment.getActivity();
                // On a detached fragment the click does nothing, so no activity is finished.
                if (a != null) {
                    a.finish();
                }
            }
        }
    }
}
