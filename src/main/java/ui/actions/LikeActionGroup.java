/*
 * Builds a single like button with a fixed icon. Unlike most sibling groups, it keeps neither the
 * activity nor the document item; both are used only while building the button. So the click
 * handler, created with the number 13, can reach only this group, its type and its views.
 */
package ui.actions;


import com.tornetec.tp.dakotashy.R;
import androidx.fragment.app.FragmentActivity;

import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import com.zalnolin.touchpoint.fragments.DocumentFragment;

import java.util.ArrayList;
import java.util.Collection;

public final class LikeActionGroup implements ActionGroup {
    public final ActionType type;
    public final ArrayList views;

    public LikeActionGroup(FragmentActivity fragment, DocumentFragment item) {
        this.type = ActionType.like;
        this.views = new ArrayList();

        BarButtonItem likeButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_like, null), new ClickHandler2(13, this));
        likeButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_like));
        this.views.add(likeButton);
    }

    @Override
    public final ActionType getActionType() {
        return this.type;
    }

    @Override
    public final BarButtonItem[] getViews() {
        // The zero-length template gives a new BarButtonItem[] holding the one button, so the cast
        // is valid.
        Collection viewList = this.views;
        BarButtonItem[] template = new BarButtonItem[0];
        Object array = viewList.toArray(template);

        return (BarButtonItem[]) array;
    }
}
