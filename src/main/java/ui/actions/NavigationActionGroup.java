/*
 * Builds navigation buttons in one of two modes, chosen by which constructor runs. With a
 * ReaderNavigator (kind 1), it adds next, previous and optionally options buttons, and registers
 * next as primary and previous as secondary in the navigator's view registry. With a ToolbarHost
 * (kind 0), it adds a single download button to the host's toolbar. Both modes store the navigator
 * as a FragmentProvider. NavigationClickListener casts it back to ReaderNavigator, so only kind-1
 * buttons use those listeners.
 */
package ui.actions;


import com.tornetec.tp.dakotashy.R;
import androidx.fragment.app.FragmentActivity;

import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import java.util.ArrayList;
import java.util.Collection;

public final class NavigationActionGroup implements ActionGroup {
    public final FragmentProvider navigator;
    public final ActionType type;
    public final ArrayList views;
    public final int kind;

    @Override
    public final ActionType getActionType() {
        // Both branches return the same field, so kind has no effect on the result here.
        switch (this.kind) {
            case 1: {
                return this.type;
            }

            default: {
                return this.type;
            }
        }
    }

    @Override
    public final BarButtonItem[] getViews() {
        Collection viewList;
        Object[] template;
        Object array;

        // Both branches copy the list the same way; the template makes the result a real
        // BarButtonItem[], so the cast below holds.
        switch (this.kind) {
            case 1: {
                viewList = this.views;
                template = new BarButtonItem[0];
                array = viewList.toArray(template);

                break;
            }

            default: {
                viewList = this.views;
                template = new BarButtonItem[0];
                array = viewList.toArray(template);

                break;
            }
        }

        return (BarButtonItem[]) array;
    }

    /**
     * Views are added in the order next, previous, then options. So getViews returns [next,
     * previous] or [next, previous, options].
     */
    public NavigationActionGroup(FragmentActivity fragment, ReaderNavigator navigator) {
        this.kind = 1;
        this.navigator = navigator;

        this.type = ActionType.navigate;
        this.views = new ArrayList();

        // Action code 1 makes the listener call onNext on the navigator.
        BarButtonItem rightButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_next, null), new NavigationClickListener(this, 1));
        rightButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_next));
        this.views.add(rightButton);
        navigator.getViewRegistry().addPrimaryView(rightButton);

        // Action code 0 makes the listener call onPrevious.
        BarButtonItem leftButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_previous, null), new NavigationClickListener(this, 0));
        leftButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_previous));
        this.views.add(leftButton);
        navigator.getViewRegistry().addSecondaryView(leftButton);

        // The options button is added only when the navigator asks for it. It goes into this
        // group's list but is not registered in the view registry, and any action value besides 0
        // and 1 calls onOptions.
        if (navigator.showsExtraButton()) {
            BarButtonItem optionsButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_options, null), new NavigationClickListener(this, 2));
            optionsButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_options));
            this.views.add(optionsButton);
        }
    }

    /**
     * Kind 0 marks the toolbar-host mode; the action type here is downloadContent, not navigate.
     */
    public NavigationActionGroup(FragmentActivity fragment, ToolbarHost navigator) {
        this.kind = 0;
        this.navigator = navigator;

        this.type = ActionType.downloadContent;
        this.views = new ArrayList();

        // This button uses ClickHandler2 with the number 10 rather than NavigationClickListener,
        // so the ReaderNavigator cast never applies to it.
        BarButtonItem toolbar_download = new BarButtonItem(fragment, fragment.getDrawable(R.drawable.ic_download), new ClickHandler2(10, this));
        toolbar_download.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_download));
        // The button is handed to the host's toolbar and also kept in this group's list, so
        // getViews reports it too.
        navigator.addToolbarView(toolbar_download);
        this.views.add(toolbar_download);
    }
}
