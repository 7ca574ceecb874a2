/*
 * Deferred call that reloads one row's thumbnail through the adapter, using the holder's image and
 * progress views and the item's thumbnail asset.
 */
package app.categories;

import com.zalnolin.touchpoint.model.ContentNode;

public final class ThumbnailRunnable implements Runnable {
    public final CategoryAdapter adapter;
    public final ContentNode item;
    public final CategoryViewHolder holder;
    public final boolean animate;
    public final int position;

    public ThumbnailRunnable(CategoryAdapter adapter, ContentNode item,
                             CategoryViewHolder holder, boolean animate, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.animate = animate;
        this.position = position;
    }

    @Override
    public void run() {
        CategoryAdapter adp = this.adapter;
        // The int passed last is the row position here, while ThumbnailLoadTask passes a resource
        // id in the same argument slot.
        adp.loadThumbnail(this.holder.thumbnail, this.holder.progressBar, this.item.thumbnail(),
                this.animate, this.position);
    }
}
