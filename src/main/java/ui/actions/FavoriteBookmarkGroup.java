package ui.actions;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import com.zalnolin.touchpoint.fragments.DocumentFragment;

import java.util.ArrayList;
import java.util.Collection;

public final class FavoriteBookmarkGroup implements ActionGroup {
    public final DocumentFragment item;
    public final ActionType actionType;
    public final ArrayList views;
    public final FragmentActivity fragment;
    public final int kind;

    /**
     * kind 1 builds the favorite button; any other kind builds the bookmark button. The bookmark
     * path dereferences item.document, so item must then be non-null.
     */
    public FavoriteBookmarkGroup(FragmentActivity fragment, DocumentFragment item, int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 1: {
                this.fragment = fragment;
                this.item = item;

                this.actionType = ActionType.favorite;
                this.views = new ArrayList();

                BarButtonItem favoriteButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(2131230914, null), new ClickHandler2(11, this));
                favoriteButton.setContentDescription(fragment.getResources().getString(2131689944));
                this.views.add(favoriteButton);
                break;
            }

            default: {
                this.fragment = fragment;
                this.item = item;

                this.actionType = ActionType.bookmark;
                this.views = new ArrayList();

                Drawable bookmarkImage;

                // The icon is picked once, from the saved state at construction.
                if (item.document.isSaved()) {
                    bookmarkImage = fragment.getDrawable(2131230860);
                } else {
                    bookmarkImage = fragment.getDrawable(2131230859);
                }

                BarButtonItem bookmarkButton = new BarButtonItem(fragment, bookmarkImage, new ClickHandler2(7, this));
                bookmarkButton.setContentDescription(fragment.getResources().getString(2131689942));
                this.views.add(bookmarkButton);
                break;
            }
        }
    }

    @Override
    public final ActionType getActionType() {
        return this.actionType;
    }

    @Override
    public final BarButtonItem[] getViews() {
        Collection viewList = this.views;
        BarButtonItem[] template = new BarButtonItem[0];
        // The zero-length template makes toArray allocate a fresh, correctly typed array on each
        // call, so changing the result leaves views untouched.
        Object array = viewList.toArray(template);

        return (BarButtonItem[]) array;
    }
}
