/*
 * Debounced click handler for the reader navigation buttons. Action 0 calls onPrevious, 1 calls
 * onNext, and any other value calls onOptions.
 */
package ui.actions;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class NavigationClickListener extends DebouncedClickListener {
    public final int action;
    public final NavigationActionGroup group;

    public NavigationClickListener(NavigationActionGroup group, int action) {
        this.action = action;
        this.group = group;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Each branch casts the group's navigator to ReaderNavigator, so the group must come from
        // the ReaderNavigator constructor.
        switch (this.action) {
            case 0: {
                ((ReaderNavigator) this.group.navigator).onPrevious();
                break;
            }

            case 1: {
                ((ReaderNavigator) this.group.navigator).onNext();
                break;
            }

            default: {
                ((ReaderNavigator) this.group.navigator).onOptions();
                break;
            }
        }

    }
}
