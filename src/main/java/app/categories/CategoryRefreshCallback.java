/*
 * One-shot event listener: when notified, it unregisters itself, then refreshes its category
 * adapter and replays the pending click for its item with the stored thumbnail task.
 */
package app.categories;

import events.EventBus;
import events.NotificationEvent;

import app.common.ListenerHolder;
import app.common.SelectionListener;

import com.zalnolin.touchpoint.model.ContentNode;

public final class CategoryRefreshCallback implements SelectionListener {
    public final String identifier;
    public final CategoryAdapter owner;
    public final ContentNode item;
    public final ThumbnailRunnable thumbnailTask;

    public CategoryRefreshCallback(CategoryAdapter categoryAdapter, String identifier,
                                   ContentNode item, ThumbnailRunnable thumbnailRunnable) {
        owner = categoryAdapter;
        this.identifier = identifier;
        this.item = item;
        this.thumbnailTask = thumbnailRunnable;
    }

    @Override
    public void onEvent(NotificationEvent eventBus) {
        CategoryAdapter categoryAdapter1 = owner;
        // The fragment keeps its registered observers keyed by identifier. Taking this entry out
        // and unregistering it first means later events do not run this callback again.
        EventBus.getInstance().removeObserver(
                (ListenerHolder) (categoryAdapter1.fragment).observers.remove(this.identifier));

        categoryAdapter1.notifyDataSetChanged();
        categoryAdapter1.handleClick(this.item, this.thumbnailTask);
    }
}
