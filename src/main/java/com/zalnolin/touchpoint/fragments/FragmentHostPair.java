/*
 * Holds one AccountSignInFragment and one FragmentActivity in final fields set once by the
 * constructor, so the two can be passed around as a single value.
 */
package com.zalnolin.touchpoint.fragments;

import androidx.fragment.app.FragmentActivity;

public final class FragmentHostPair {
    public final AccountSignInFragment libraryFragment;
    public final FragmentActivity fragmentActivity;

    public FragmentHostPair(AccountSignInFragment libraryFragment, FragmentActivity fragmentActivity) {
        this.libraryFragment = libraryFragment;
        this.fragmentActivity = fragmentActivity;
    }
}
