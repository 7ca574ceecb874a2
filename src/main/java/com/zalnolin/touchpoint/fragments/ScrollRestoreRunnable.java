package com.zalnolin.touchpoint.fragments;

import holders.FragmentHolder;

public final class ScrollRestoreRunnable implements Runnable {
    public final int kind;
    public final FragmentHolder holder;

    public ScrollRestoreRunnable(FragmentHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Kind 0 stops the refresh spinner and schedules kind 1 for 100 ms later. Kind 1 scrolls back to
        // selectedIndex. holder.fragment must be a LibraryFragment.
        switch (this.kind) {
            case 0:  {
                LibraryFragment libraryFragment = (LibraryFragment)this.holder.fragment;
                libraryFragment.swipeRefresh.setRefreshing(false);
                libraryFragment.handler.postDelayed(new ScrollRestoreRunnable(this.holder, 1), 100L);
                return;
            }
            default:  {
                LibraryFragment libraryFragment = (LibraryFragment)this.holder.fragment;
                libraryFragment.scrollView.scrollTo(0, libraryFragment.selectedIndex);
            }
        }
    }
}
