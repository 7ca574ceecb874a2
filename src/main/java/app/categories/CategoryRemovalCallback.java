/*
 * One-shot event listener that, when notified, unregisters itself and refreshes one category row.
 * It shows or hides the row's unavailable marker according to the category's availability, then
 * has the row builder update the row's content and progress views.
 */
package app.categories;

import android.view.View;

import app.common.ListenerHolder;
import app.common.SelectionListener;
import categories.CategoryRowBuilder;

import events.EventBus;
import events.NotificationEvent;

import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.model.TPCategory;

public final class CategoryRemovalCallback implements SelectionListener {
    public final String identifier;
    public final CategoryRowBuilder owner;
    public final TPCategory category;
    public final View progressView;
    public final View contentView;
    public final View unavailableView;

    /**
     * The constructor takes the views in the order unavailable, content, progress, which differs
     * from the order the fields are declared; callers must pass them in the constructor's order.
     */
    public CategoryRemovalCallback(CategoryRowBuilder mapController2, String identifier,
                                   TPCategory category,  View unavailableView,  View contentView,  View progressView) {
        this.owner = mapController2;
        this.identifier = identifier;
        this.category = category;
        this.unavailableView = unavailableView;
        this.contentView = contentView;
        this.progressView = progressView;
    }

    @Override
    public void onEvent(NotificationEvent eventBus) {
        CategoryRowBuilder mapController2 = this.owner;
        // Removes the observer stored under identifier from the fragment's map and unregisters it,
        // so this handler runs only once.
        EventBus.getInstance().removeObserver((ListenerHolder) ((LibraryFragment) mapController2.fragment).observers.remove(this.identifier));
        final TPCategory category = this.category;
        if (category.isAvailable()) {
            this.unavailableView.setVisibility(View.GONE);
        } else {
            this.unavailableView.setVisibility(View.VISIBLE);
        }
        mapController2.updateCategoryViews(this.contentView, category, this.progressView);
    }
}
