/*
 * Builds one toolbar button that shows whether the fragment's document is completed. The icon is
 * chosen once in the constructor from item.document.isCompleted(), and nothing here refreshes it
 * later. The button's click handler is given the number 8 and this group. getViews copies the
 * internal list into a new array on each call.
 */
package ui.actions;


import com.tornetec.tp.dakotashy.R;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import com.zalnolin.touchpoint.fragments.DocumentFragment;

import java.util.ArrayList;
import java.util.Collection;

public final class CompletionActionGroup implements ActionGroup {
    public final DocumentFragment item;
    public final ActionType actionType;
    public final ArrayList views;
    public final FragmentActivity fragment;

    public CompletionActionGroup(FragmentActivity fragment, DocumentFragment item) {
        this.fragment = fragment;
        this.item = item;

        // Reports its own action type, which decides its side of the toolbar and its rank in
        // ActionOrderComparator.
        this.actionType = ActionType.completeDocument;
        this.views = new ArrayList();

        Drawable completionImage;

        // The state is read only here, so the icon shows the completion state at construction
        // time.
        if (item.document.isCompleted()) {
            completionImage = fragment.getDrawable(R.drawable.ic_complete);
        } else {
            completionImage = fragment.getDrawable(R.drawable.ic_incomplete);
        }

        // ClickHandler2 gets this group, which lets it reach the stored activity and document
        // item.
        BarButtonItem completionButton = new BarButtonItem(fragment, completionImage, new ClickHandler2(8, this));
        completionButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_complete));
        this.views.add(completionButton);
    }

    @Override
    public final ActionType getActionType() {
        return this.actionType;
    }

    @Override
    public final BarButtonItem[] getViews() {
        Collection viewList = this.views;
        // A zero-length template makes toArray allocate a new BarButtonItem[] of the right size,
        // so the cast below succeeds and callers cannot change the internal list through the
        // result.
        BarButtonItem[] template = new BarButtonItem[0];
        Object array = viewList.toArray(template);

        return (BarButtonItem[]) array;
    }
}
