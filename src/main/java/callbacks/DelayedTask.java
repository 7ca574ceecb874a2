package callbacks;

import com.zalnolin.touchpoint.fragments.CategoryFragment;

/**
 * Work posted for later on a view's queue; kind picks it. The only kind made is 29 (CategoryFragment,
 * once its list first has a layout): the rows are redrawn, since ButtonListAdapter sizes them from
 * the fragment's layout width, which is known only now.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        CategoryFragment fragment = (CategoryFragment) this.target;
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
