/*
 * Presents a category tree as a flat, indented ListView. The tree is flattened into visibleItems
 * by descending only into categories whose identifiers are in expandedIdentifiers, and each node's
 * depth is recorded for indentation. Click listeners created in getView change that set and call
 * notifyDataSetChanged, which rebuilds the flat list from the root; computeHeight gives the dp
 * height the expanded tree needs.
 */
package app.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import app.dispatch.MultiCallback;
import app.util.DeviceUtils;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.TPCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class CategoryTreeAdapter extends BaseAdapter implements ListAdapter {

    public final TPMainActivity activity;
    /**
     * Identifiers of expanded categories, shared with CategoryClickListener, which adds and
     * removes entries.
     */
    public final HashSet<String> expandedIdentifiers;
    public final TPCategory rootCategory;
    /**
     * Rows in display order. The root itself is excluded, and the whole list is replaced on each
     * refresh.
     */
    public ArrayList<ContentNode> visibleItems;
    /**
     * Depth per identifier, used for indentation. Entries are only overwritten, never cleared, and
     * nodes that share an identifier share one entry, with the last write winning.
     */
    public final HashMap<String, Integer> depthByIdentifier = new HashMap();
    public final LayoutInflater inflater;
    public final LibraryFragment fragment;
    public final MultiCallback listContainer;

    public CategoryTreeAdapter(TPMainActivity activity,
                               TPCategory rootCategory, LibraryFragment fragment,
                               MultiCallback frameLayout) {
        this.rootCategory = rootCategory;
        this.activity = activity;
        this.fragment = fragment;
        this.listContainer = frameLayout;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.expandedIdentifiers = new HashSet();
        this.visibleItems = new ArrayList();
        // The root always starts expanded so its direct children are visible. Auto-open categories
        // anywhere below it are added next, before the list is built.
        this.expandedIdentifiers.add(rootCategory.identifier());
        this.expandAutoOpen(rootCategory);
        this.buildVisibleItems(0, rootCategory);
    }

    /**
     * Visits every nested category, including those under collapsed parents, so an auto-open
     * category deep in the tree starts expanded.
     */
    public final void expandAutoOpen(TPCategory category) {
        if (category.isAutoOpen()) {
            this.expandedIdentifiers.add(category.identifier());
        }

        Iterator<ContentNode> items = category.items().iterator();

        while (items.hasNext()) {
            ContentNode item = items.next();
            if (item instanceof TPCategory) {
                this.expandAutoOpen((TPCategory) item);
            }
        }

    }

    /**
     * Counts 40 dp per row, starting with the category's own row. An expanded category adds 40 for
     * each document and recurses into each subcategory. For example, an expanded category with one
     * document and one collapsed subcategory gives 40 + 40 + 40 = 120.
     */
    public final int computeHeight(TPCategory category) {
        int h = 40;
        if (this.expandedIdentifiers.contains(category.identifier())) {
            for(ContentNode cn : category.items()) {
                if(cn instanceof TPCategory) {
                    h += computeHeight((TPCategory)cn);
                } else {
                    h += 40;
                }
            }
        }
        return h;
    }

    /**
     * Appends to visibleItems without clearing it, so callers must start from an empty list. A
     * category records its own depth on entry and its documents record depth + 1, so children of
     * the depth-0 root sit at depth 1.
     */
    public final void buildVisibleItems(int depth, TPCategory category) {
        this.depthByIdentifier.put(category.identifier(), depth);

        if (expandedIdentifiers.contains(category.identifier())) {
            Iterator<ContentNode> items = category.items().iterator();
            while (items.hasNext()) {
                ContentNode item = items.next();

                this.visibleItems.add(item);
                if (item instanceof TPCategory) {
                    this.buildVisibleItems(depth + 1, (TPCategory) item);
                } else {
                    this.depthByIdentifier.put(item.identifier(), depth + 1);
                }
            }

        }
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        if (convertView instanceof LinearLayout) {
            layout = (LinearLayout) convertView;
        } else {
            layout = (LinearLayout) inflater.inflate(R.layout.category_tree_item, parent, false);
        }

        ContentNode item = (ContentNode) this.visibleItems.get(position);
        ImageView indicator = (ImageView) layout.findViewById(R.id.category_indicator);
        FMSTextView display = (FMSTextView) layout.findViewById(R.id.category_title);
        display.setText(item.title());
        String itemId = item.identifier();
        Integer depth = (Integer) this.depthByIdentifier.get(itemId);
        // Falls back to depth 1 when no depth was recorded for this identifier.
        if (depth == null) {
            depth = Integer.valueOf(1);
        }

        // The indent is 20 dp per level, so a depth-2 row gets a 40 dp start margin.
        int indent = depth.intValue() * 20;
        ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) display.getLayoutParams();
        // Only freshly created parameters get zero width, wrap-content height and a 20 dp end
        // margin; reused parameters keep their own.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(0,-2);
            layoutParams.setMargins(0,0,DeviceUtils.dpToPx(this.activity,20.0F), 0);
        }
        layoutParams.setMarginStart(DeviceUtils.dpToPx(this.activity,indent));
        display.setLayoutParams(layoutParams);
        if (item instanceof TPCategory) {
            indicator.setVisibility(View.VISIBLE);
            if (this.expandedIdentifiers.contains(item.identifier())) {
                indicator.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
            } else {
                indicator.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
            }
        } else {
            indicator.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, so it carries the current item and position.
        display.setOnClickListener(new CategoryClickListener(this, item, itemId, position));
        return layout;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the flat list before notifying the base class, so the ListView reads the new
        // count.
        this.visibleItems = new ArrayList();
        this.buildVisibleItems(0, this.rootCategory);
        super.notifyDataSetChanged();
    }
}
