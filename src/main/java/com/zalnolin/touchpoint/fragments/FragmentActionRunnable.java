/*
 * Runs one of four LibraryFragment actions, chosen by the kind given at construction: open the
 * terms of service, clear the category-opening flag, show the activity's loading view, or reload
 * the library.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.view.View;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class FragmentActionRunnable implements Runnable {
    public final int kind;
    public final LibraryFragment fragment;

    public FragmentActionRunnable(LibraryFragment libraryFragment, int libraryViewMode) {
        this.kind = libraryViewMode;
        this.fragment = libraryFragment;
    }

    @Override
    public final void run() {
        // Kind 0 pushes the terms screen with animation, 1 clears the flag and 2 shows the loading
        // view; any other value, for example 3, reloads the library.
        switch (this.kind) {
            case 0:  {
                this.fragment.transitionToFragment(new TermsOfServiceFragment(), true);
                return;
            }
            case 1:  {
                fragment.categoryOpening = false;
                return;
            }
            case 2:  {
                // Nothing is shown when the fragment is detached or the layout has no loadingView.
                Activity mainActivity = (TPMainActivity)fragment.getActivity();
                if (mainActivity != null) {
                    View loadingView = mainActivity.findViewById(R.id.loadingView);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            default:  {
                fragment.reloadLibrary();
            }
        }
    }
}
