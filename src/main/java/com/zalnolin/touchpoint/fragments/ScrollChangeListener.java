/*
 * Tracks the library scroll offset and shows the library title in the bar only once the logo image
 * has scrolled out of view.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final LibraryFragment fragment;

    public ScrollChangeListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged() {
        LibraryFragment libraryFragment = this.fragment;
        int n = libraryFragment.scrollView.getScrollY();
        // The first non-zero scroll clears resumed; while resumed is true, the offset is not
        // stored, so a restored selectedIndex is kept.
        if (libraryFragment.resumed && n != 0) {
            libraryFragment.resumed = false;
        }
        if (!libraryFragment.resumed) {
            libraryFragment.selectedIndex = n;
        }
        View logo = libraryFragment.logoImage2;
        if (logo == null || logo.getHeight() <= 0) {
            return;
        }
        // With a logo 200 high, an offset of 250 shows the title and 150 clears it; a missing or
        // unmeasured logo leaves the title alone.
        if (libraryFragment.selectedIndex > libraryFragment.logoImage2.getHeight()) {
            libraryFragment.setFragmentTitle(libraryFragment.library.title);
        } else {
            libraryFragment.setFragmentTitle("");
        }
    }
}
