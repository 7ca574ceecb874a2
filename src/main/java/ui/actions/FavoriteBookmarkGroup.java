/*
 * Builds one toolbar button whose action depends on kind: kind 1 gives a favorite button, and any
 * other value gives a bookmark button. Each switch branch assigns every final field itself,
 * because Java requires each final field to be set exactly once on every path. The favorite icon
 * is fixed. The bookmark icon reflects item.document.isSaved() at construction. getViews returns a
 * fresh array copy of the single-button list.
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

public final class FavoriteBookmarkGroup implements ActionGroup {
    public final DocumentFragment item;
    public final ActionType actionType;
    public final ArrayList views;
    public final FragmentActivity fragment;
    public final int kind;

    public FavoriteBookmarkGroup(FragmentActivity fragment, DocumentFragment item, int kind) {
        this.kind = kind;
        // Only 1 selects favorite; 0, 2, negatives and every other value fall through to bookmark.
        switch (this.kind) {
            case 1: {
                this.fragment = fragment;
                this.item = item;

                this.actionType = ActionType.favorite;
                this.views = new ArrayList();

                // The favorite icon is always the "off" drawable, whatever the document's state;
                // the null argument means no theme is applied when loading it.
                BarButtonItem favoriteButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_favorite_off, null), new ClickHandler2(11, this));
                favoriteButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_favorite));
                this.views.add(favoriteButton);
                break;
            }

            default: {
                this.fragment = fragment;
                this.item = item;

                this.actionType = ActionType.bookmark;
                this.views = new ArrayList();

                Drawable bookmarkImage;

                // Example: a saved document gets ic_bookmark_on, an unsaved one ic_bookmark_off.
                // The choice is not revisited after construction.
                if (item.document.isSaved()) {
                    bookmarkImage = fragment.getDrawable(R.drawable.ic_bookmark_on);
                } else {
                    bookmarkImage = fragment.getDrawable(R.drawable.ic_bookmark_off);
                }

                // The click handler receives the number 7 and this group, which holds the activity
                // and document item.
                BarButtonItem bookmarkButton = new BarButtonItem(fragment, bookmarkImage, new ClickHandler2(7, this));
                bookmarkButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_bookmark));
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
        // A zero-length template yields a correctly typed copy, so the cast below is valid.
        BarButtonItem[] template = new BarButtonItem[0];
        Object array = viewList.toArray(template);

        return (BarButtonItem[]) array;
    }
}
