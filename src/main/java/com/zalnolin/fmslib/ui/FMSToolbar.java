/*
 * A toolbar that shows BarButtonItem views in a horizontal container centered over a thin divider
 * at the top. The constructor attaches both views. setItems uses the default height and defers to
 * setItemsWithHeight. That method tints each item, moves it from any earlier parent into the
 * container, re-adds the divider and the container, and then applies the height. getItems returns
 * the cached list, rebuilding it from the container's children when the cache is null.
 */
package com.zalnolin.fmslib.ui;

import app.ui.BarButtonItem;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnolin.fmslib.R;

import java.util.ArrayList;
import java.util.List;

public class FMSToolbar extends RelativeLayout
{
    public final LinearLayout itemContainer;
    public final View divider;
    /**
     * Cached item list. It is null after setItems(null), and getItems leaves it null while the
     * container has no children.
     */
    public ArrayList<BarButtonItem> items = null;

    public FMSToolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        Resources res = context.getResources();
        this.itemContainer = new LinearLayout(context);
        setBackgroundColor(res.getColor(R.color.bg_toolbar));

        // LayoutParams resetting

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) res.getDimension(R.dimen.fms_view_height));
        lp.leftMargin   = (int) res.getDimension(R.dimen.fms_tb_margin);
        lp.rightMargin  = (int) res.getDimension(R.dimen.fms_tb_margin);
        lp.bottomMargin = (int) res.getDimension(R.dimen.fms_tb_margin);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These RelativeLayout params stay on the container when it is re-added later, which is
        // why setItemsWithHeight can cast them back.
        this.itemContainer.setLayoutParams(lp);

        this.itemContainer.setOrientation(LinearLayout.HORIZONTAL);

        // create the divider
        this.divider = new View(context);
        this.divider.setBackgroundColor(res.getColor(R.color.fms_toolbar_divider));

        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) res.getDimension(R.dimen.fms_divider_height));
        // The divider spans the full width along the top edge, and the centered container sits
        // over it.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        this.divider.setLayoutParams(lp);

        // Add the divider and item container to the view group.
        removeAllViews();

        addView(this.divider);
        addView(this.itemContainer);
    }

    public ArrayList<BarButtonItem> getItems()
    {
        // do some lazy items stuff
        if (items == null)
        {
            ArrayList<BarButtonItem> list = new ArrayList<BarButtonItem>();

            int count = this.itemContainer.getChildCount();
            for (int i=0; i<count; ++i)
            {
                list.add((BarButtonItem)itemContainer.getChildAt(i));
            }

            // An empty container leaves the cache null, so the children are scanned again on the
            // next call and the method can return null.
            if (!list.isEmpty())
                items = list;
        }

        return items;
    }

    public void setItems(List<BarButtonItem> list)
    {
        setItemsWithHeight((int) getResources().getDimension(R.dimen.fms_view_height), list);
    }

    public final void setItemsWithHeight(int height, List<BarButtonItem> list)
    {
        LinearLayout ic = this.itemContainer;
        ic.removeAllViews();

        if (list == null)
        {
            // For a null list the container is emptied and the cache cleared, but the bar's
            // children and the container height are not touched.
            items = null;
        }
        else
        {
            // A copy, so later changes to the caller's list do not alter the cache.
            items = new ArrayList<BarButtonItem>(list);
            int itemColor = getResources().getColor(R.color.fms_toolbar_item);
            for (BarButtonItem item : list)
            {
                // Force the items to use the special color.
                item.setTintColor(itemColor);

                ViewParent parent = item.getParent();
                // Detaching first is needed because addView rejects a view that already has a
                // parent. This also lets an item be moved here from another toolbar.
                if (parent != null && parent instanceof ViewGroup)
                {
                    ((ViewGroup)parent).removeView(item);
                }
                ic.addView(item);
            }

            // Clears and re-adds the two views so the divider is added before the container, as in
            // the constructor.
            removeAllViews();

            addView(this.divider);
            addView(ic);

            // Adjust the height of the container now that its parent has changed
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ic.getLayoutParams();
            lp.height = height;
            ic.setLayoutParams(lp);
        }
    }
}
