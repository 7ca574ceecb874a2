package auth;

import app.categories.CategoryAdapter;
import app.categories.ThumbnailRunnable;
import app.dispatch.MultiCallback;

import com.zalnolin.touchpoint.model.ContentNode;

/**
 * Kind 27: an item needs an account while the user is anonymous. It presents the sign-in screen
 * (MultiCallback 17), whose pending action repeats the click on the item once signed in.
 */
public final class UiRunner implements Runnable {
    public final Object adapter;
    public final Object node;
    public final Object thumbnailRunnable;
    public final int kind;

    public UiRunner(Object adapter, Object node, Object thumbnailRunnable, int kind) {
        this.adapter = adapter;
        this.node = node;
        this.thumbnailRunnable = thumbnailRunnable;
        this.kind = kind;
    }

    @Override
    public void run() {
        CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
        Runnable retry = () -> categoryAdapter.handleClick((ContentNode) node, (ThumbnailRunnable) thumbnailRunnable);
        new MultiCallback(17, categoryAdapter.activity, retry).handle(null);
    }
}
