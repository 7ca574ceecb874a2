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
        // Built lazily from the item container, and any non-null child throws
        // ClassCastException. An empty container leaves items null, so this can return null.
        if (this.items == null) {
            ArrayList<SplitBaseFragment> list = new ArrayList<SplitBaseFragment>();
            LinearLayout container = this.itemContainer;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                // the container's children are views, never items
                if (container.getChildAt(i) != null) {
                    throw new ClassCastException();
                }
                list.add(null);
            }
            if (!list.isEmpty()) {
                this.items = list;
            }
        }
        return this.items;
    }

    public void setSelectedItem(SplitBaseFragment selectedItem) {
        // items must be set first. A contained item always throws, while any other item changes
        // nothing.
        if (this.items.contains(selectedItem)){
            // items are not views, so they cannot be marked as selected
            if (!this.items.isEmpty()) {
                throw new ClassCastException();
            }
        }
    }

    public void setItems(List<SplitBaseFragment> list) {
        this.itemContainer.removeAllViews();
        // The container is emptied even when the list is null.
        if (list == null){
            this.items = null;
        } else {
            this.items = new ArrayList<SplitBaseFragment>(list);

            // items are not views, so they cannot be added to the container
            if (!list.isEmpty()) {
                throw new ClassCastException();
            }

            Context context = getContext();
            // Clears the bar first so repeated calls do not stack dividers or re-add the
            // container.
            removeAllViews();

            // create the divider
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(2131099781));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                             DeviceUtils.dpToPx(context, 1.0F));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            divider.setLayoutParams(lp);
            // The divider needs an id for the BELOW rule on the container.
            divider.setId(R.id.container);
            addView(divider);

            // place the item container below the divider
            int height = (int) getResources().getDimension(R.dimen.notification_small_icon_size_as_large);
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

        // Created here, but attached to the bar only by setItems.
        itemContainer = new LinearLayout(context);

        setBackgroundColor(res.getColor(R.color.bg_tabbar));
    }

}
