/*
 * Builds one toolbar button chosen by kind. Kind 1 gives a rate button with click code 14, kind 2
 * a share button with code 15, and any other value a return-to-home button with code 9. Each
 * branch assigns all three final fields, because Java requires them set exactly once on every
 * path. The document item is stored for use through this group; the activity is used only to load
 * icons and strings. getViews returns a fresh array copy of the single-button list.
 */
package ui.actions;


import com.tornetec.tp.dakotashy.R;
import androidx.fragment.app.FragmentActivity;

import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import com.zalnolin.touchpoint.fragments.DocumentFragment;

import java.util.ArrayList;
import java.util.Collection;

public final class RateShareHomeGroup implements ActionGroup {
    public final DocumentFragment item;
    public final ActionType actionType;
    public final ArrayList views;
    public final int kind;

    public RateShareHomeGroup(FragmentActivity fragment, DocumentFragment item, int kind) {
        this.kind = kind;

        // Example: kind 2 gives ActionType.share with the ic_share icon; kind 0 or 3 gives
        // componentReturnToHome.
        switch (this.kind) {
            case 1: {
                this.item = item;

                this.actionType = ActionType.rate;
                this.views = new ArrayList();

                BarButtonItem rateButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_rate, null), new ClickHandler2(14, this));
                rateButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_rate));
                this.views.add(rateButton);
                break;
            }

            case 2: {
                this.item = item;

                this.actionType = ActionType.share;
                this.views = new ArrayList();

                BarButtonItem shareButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_share, null), new ClickHandler2(15, this));
                shareButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_share));
                this.views.add(shareButton);
                break;
            }

            default: {
                this.item = item;

                this.actionType = ActionType.componentReturnToHome;
                this.views = new ArrayList();

                BarButtonItem returnHomeButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_home, null), new ClickHandler2(9, this));
                returnHomeButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_home));
                this.views.add(returnHomeButton);
                break;
            }
        }
    }

    @Override
    public final ActionType getActionType() {
        // All labels share one return, so kind does not change the result; the type was already
        // fixed in the constructor.
        switch (this.kind) {
            case 1:
            case 2:
            default: {
                return this.actionType;
            }
        }
    }

    @Override
    public final BarButtonItem[] getViews() {
        Collection viewList = this.views;
        // A zero-length template yields a new correctly typed array, so the cast below succeeds.
        BarButtonItem[] template = new BarButtonItem[0];
        Object array = viewList.toArray(template);

        return (BarButtonItem[]) array;
    }
}
