/*
 * Handles a tap on one row of the category tree. A category row toggles its expanded state, and
 * the list view is then resized to fit the rows now shown. Any other row opens that item as a
 * document through the fragment.
 */
package app.categories;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.dispatch.MultiCallback;
import categories.CategoryRowBuilder;
import app.util.DeviceUtils;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.TPCategory;

import documents.Document;

public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryTreeAdapter adapter;
    public final ContentNode item;
    public final String identifier;
    public final int position;

    public CategoryClickListener(CategoryTreeAdapter adapter, ContentNode item, String identifier, int position) {
        this.adapter = adapter;
        this.item = item;
        this.identifier = identifier;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final CategoryTreeAdapter adapter = this.adapter;
        final ContentNode item = this.item;
        final String identifier = this.identifier;

        // Toggling works on the adapter's shared expandedIdentifiers set, the same set that
        // buildVisibleItems and computeHeight consult.
        if (item instanceof TPCategory) {
            if (this.adapter.expandedIdentifiers.contains(identifier)) {
                adapter.expandedIdentifiers.remove(identifier);
            } else {
                adapter.expandedIdentifiers.add(identifier);
            }
            // Rebuilds the visible rows from the updated set before the height is recalculated.
            adapter.notifyDataSetChanged();
            MultiCallback callback = adapter.listContainer;
            // The container callback's first value is the row builder, whose activity is used for
            // the dp conversion. Its second value is a layout whose first child is the list view.
            CategoryRowBuilder controller = (CategoryRowBuilder) callback.first;
            LinearLayout parent = (LinearLayout) callback.second;
            final ListView listView = (ListView) parent.getChildAt(0);
            CategoryTreeAdapter adp = (CategoryTreeAdapter) listView.getAdapter();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
            if(params == null) {
                params = new LinearLayout.LayoutParams(-1,0);
            }
            // computeHeight also counts 40 dp for the root row, which the list never shows, hence
            // the subtraction. For example, a root holding two documents gives 40 + 40 + 40 = 120,
            // so the list is set to 80 dp, which is two rows.
            params.height = DeviceUtils.dpToPx((TPMainActivity)((controller).activity),adp.computeHeight(adp.rootCategory) - 40);
            listView.setLayoutParams(params);
        } else {
            // Non-category items are cast to Document, so every non-category node that reaches
            // this line must be a Document.
            this.adapter.fragment.openDocument(this.position, (Document)item,null);
        }
    }
}
