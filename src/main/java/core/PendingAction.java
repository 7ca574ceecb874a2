package core;

import android.app.Activity;

import app.ui.FMSFragment;
import app.ui.NavigationControllerFragment;
import titlebar.TitleBarHelper;

/**
 * Posted to the UI thread to apply a fragment's title (kind 5, the one kind its caller posts):
 * the title goes to the fragment's title-bar helper and to its host's navigation bar.
 */
public final class PendingAction implements Runnable {
    public final FMSFragment fragment;
    public final Activity activity;
    public final String title;
    public final TitleBarHelper titleBarHelper;
    public final int kind;

    public PendingAction(FMSFragment fragment, Activity activity, String title, TitleBarHelper titleBarHelper, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.title = title;
        this.titleBarHelper = titleBarHelper;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.titleBarHelper.setTitle(this.title);
        NavigationControllerFragment host = this.fragment.findFragmentHost();
        if (host != null && host.getNavigationBar() != null) {
            host.getNavigationBar().setTitle(this.title);
        }
    }
}
