package ui.actions;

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

    /**
     * Both kinds return the same field; kind only records which constructor ran.
     */
    @Override
    public final ActionType getActionType() {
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
     * Reader constructor, kind 1. NavigationClickListener casts navigator to ReaderNavigator, so
     * its buttons only come from this constructor.
     */
    public NavigationActionGroup(FragmentActivity fragment, ReaderNavigator navigator) {
        this.kind = 1;
        this.navigator = navigator;

        this.type = ActionType.navigate;
        this.views = new ArrayList();

        // Action 1 maps to onNext. The views order is next, previous, then the optional options
        // button.
        BarButtonItem rightButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(2131231071, null), new NavigationClickListener(this, 1));
        rightButton.setContentDescription(fragment.getResources().getString(2131689949));
        this.views.add(rightButton);
        // Next is registered as primary and previous, below, as secondary; the options button is
        // registered with neither.
        navigator.getViewRegistry().addPrimaryView(rightButton);

        BarButtonItem leftButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(2131231098, null), new NavigationClickListener(this, 0));
        leftButton.setContentDescription(fragment.getResources().getString(2131689948));
        this.views.add(leftButton);
        navigator.getViewRegistry().addSecondaryView(leftButton);

        if (navigator.showsExtraButton()) {
            BarButtonItem optionsButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(2131231106, null), new NavigationClickListener(this, 2));
            optionsButton.setContentDescription(fragment.getResources().getString(2131689950));
            this.views.add(optionsButton);
        }
    }

    /**
     * Toolbar constructor, kind 0: a single download button, handed to the navigator before it
     * joins views.
     */
    public NavigationActionGroup(FragmentActivity fragment, ToolbarHost navigator) {
        this.kind = 0;
        this.navigator = navigator;

        this.type = ActionType.downloadContent;
        this.views = new ArrayList();

        BarButtonItem toolbar_download = new BarButtonItem(fragment, fragment.getDrawable(2131231058), new ClickHandler2(10, this));
        toolbar_download.setContentDescription(fragment.getResources().getString(2131689943));
        navigator.addToolbarView(toolbar_download);
        this.views.add(toolbar_download);
    }
}
