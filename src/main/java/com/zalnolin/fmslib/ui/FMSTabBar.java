/*
 * A tab bar that shows SplitBaseFragment items side by side in a horizontal container placed below
 * a thin divider. items is a cached copy of the item list. setItems replaces it along with the
 * container's children, and getItems rebuilds it from those children when it is null. The
 * constructor creates the container but does not attach it. Only a setItems call with a non-null
 * list rebuilds the bar's own children, with the divider on top and the container under it.
 * setSelectedItem sets the selected state of each item.
 */
package com.zalnolin.fmslib.ui;

import app.ui.SplitBaseFragment;
import app.ui.TabBarDelegate;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DeviceUtils;

import com.zalnolin.fmslib.R;

import java.util.ArrayList;
import java.util.List;

public class FMSTabBar extends RelativeLayout {

    /**
     * Null until setItems is given a non-null list or getItems finds children in the container.
     */
    public ArrayList<SplitBaseFragment> items;
    public final LinearLayout itemContainer;

    public TabBarDelegate getDelegate() {
        return null;
    }

    public void setDelegate(TabBarDelegate delegate) {
    }

    public SplitBaseFragment getSelectedItem() {
        return null;
    }

    public ArrayList<SplitBaseFragment> getItems() {
        // Built lazily from the item container's children. An empty container leaves items null,
        // so this can return null.
        if (this.items == null) {
            ArrayList<SplitBaseFragment> list = new ArrayList<SplitBaseFragment>();
            LinearLayout container = this.itemContainer;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                list.add((SplitBaseFragment) container.getChildAt(i));
            }
            if (!list.isEmpty()) {
                this.items = list;
            }
        }
        return this.items;
    }

    public void setSelectedItem(SplitBaseFragment selectedItem) {
        // Only an item of the bar is marked, and the others cleared; any other item changes
        // nothing.
        ArrayList<SplitBaseFragment> items = getItems();
        if (items != null && items.contains(selectedItem)){
            for (SplitBaseFragment item : items) {
                item.setSelected(item == selectedItem);
            }
        }
    }

    public void setItems(List<SplitBaseFragment> list) {
        // The container is emptied even for a null list, but in that case the bar's divider and
        // container stay attached as they were.
        this.itemContainer.removeAllViews();
        if (list == null){
            this.items = null;
        } else {
            this.items = new ArrayList<SplitBaseFragment>(list);

            for (SplitBaseFragment item : list) {
                // Each item must not already have a parent, because addView refuses a view that is
                // still attached elsewhere.
                this.itemContainer.addView(item);
            }

            Context context = getContext();
            // Clears the bar first, so repeated calls do not stack extra dividers; the container
            // is detached here and re-added below.
            removeAllViews();

            // create the divider
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(2131099781));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                             DeviceUtils.dpToPx(context, 1.0F));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            divider.setLayoutParams(lp);
            // The divider needs an id so the container's BELOW rule can refer to it.
            divider.setId(R.id.container);
            addView(divider);

            // place the item container below the divider
            int height = (int) getResources().getDimension(R.dimen.notification_small_icon_size_as_large);
            // Fixed container height taken from a dimension resource, with separate left and right
            // margins.
            RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            containerLp.leftMargin = (int) getResources().getDimension(R.dimen.notification_subtext_size);
            containerLp.rightMargin = (int) getResources().getDimension(R.dimen.fms_tb_margin);
            containerLp.addRule(RelativeLayout.BELOW, divider.getId());
            this.itemContainer.setLayoutParams(containerLp);
            this.itemContainer.setOrientation(LinearLayout.HORIZONTAL);
            addView(this.itemContainer);
        }
    }

    public FMSTabBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        Resources res = context.getResources();

        itemContainer = new LinearLayout(context);

        setBackgroundColor(res.getColor(R.color.bg_tabbar));
    }

}
