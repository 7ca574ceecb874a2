/*
 * A 44 dp navigation bar built from an inflated layout with left, center and right containers and
 * a title text view. The item setters copy the given BarButtonItems, tint them with the current
 * buttonColor and move them into their container. setButtonColor retints the stored items later.
 * The center container holds either the title view or one custom view, and each setter replaces
 * whatever was there.
 */
package com.zalnolin.fmslib.ui;

import app.ui.BarButtonItem;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.ContextCompat;

import app.util.DeviceUtils;

import com.zalnolin.fmslib.R;

import java.util.ArrayList;
import java.util.List;

public class FMSNavigationBar extends ConstraintLayout {
    /**
     * Applied to items when they are added, and again to stored items by setButtonColor.
     */
    public int buttonColor;
    public int titleTextColor;
    public final LinearLayout leftContainer;
    public final LinearLayout centerContainer;
    public final LinearLayout rightContainer;
    public final FMSTextView titleView;
    public final View statusBarSpacer;
    /**
     * Null until the first setLeftItems or setRightItems call; setButtonColor skips a null list.
     */
    public ArrayList leftItemViews;
    public ArrayList rightItemViews;

    public FMSNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(getContext(), R.layout.navigation_bar_layout, this);
        leftContainer = (LinearLayout) findViewById(R.id.leftContainer);
        rightContainer = (LinearLayout) findViewById(R.id.rightContainer);
        centerContainer = (LinearLayout) findViewById(R.id.titleViewContainer);
        titleView = (FMSTextView) findViewById(R.id.titleTextView);
        statusBarSpacer = findViewById(R.id.statusbar_pad);

        setBackgroundColor(ContextCompat.getColor(context, R.color.navigation_bar));
        // When no layout params exist yet, fresh wrap-content ones are made.
        ViewGroup.MarginLayoutParams cc = (ConstraintLayout.LayoutParams)getLayoutParams();
        if(cc == null){
        	cc = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Height is fixed at 44 dp converted to pixels, and width fills the parent, whatever the
        // XML set.
        cc.height = DeviceUtils.dpToPx(context, 44.0F);
        cc.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(cc);

        buttonColor = getResources().getColor(R.color.navigation_bar_text);
        titleTextColor = ContextCompat.getColor(context, R.color.title_text);

        //add space for the status bar
        if (context.getResources().getBoolean(R.bool.is_running_lollipop)) {
            // When the boolean resource is true, the spacer is shown and sized to the system
            // status_bar_height dimension, so the bar content sits below the status bar.
            statusBarSpacer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = statusBarSpacer.getLayoutParams();
            int px = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            params.height = px;
            statusBarSpacer.setLayoutParams(params);
        }

        setTitleTextColor(titleTextColor);

        // Long titles wrap to two lines and end with an ellipsis.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLines(2);
        titleView.setTypeface(null, Typeface.BOLD);
    }

    public void setButtonColor(final int buttonColor) {
        this.buttonColor = buttonColor;
        if(leftItemViews != null) {
            for (Object leftItemView : leftItemViews) {
                ((BarButtonItem) leftItemView).setTintColor(this.buttonColor);
            }
        }
        if(rightItemViews != null) {
            for (Object rightItemView : rightItemViews) {
                ((BarButtonItem) rightItemView).setTintColor(this.buttonColor);
            }
        }
    }

    public void setCustomTitleView(final View customTitleView) {
        // Any previous title or custom view is removed first; passing null leaves the center
        // empty.
        centerContainer.removeAllViews();
        if (customTitleView != null) {
        	// A view can have only one parent, so it is detached from its old parent before being
        	// added; addView would otherwise throw. The item setters below do the same.
        	if(customTitleView.getParent() instanceof ViewGroup){
        		((ViewGroup) customTitleView.getParent()).removeView(customTitleView);
        	}
            centerContainer.addView(customTitleView);
        }
    }

    public void setLeftItems(final List<BarButtonItem> leftItems) {
        leftContainer.removeAllViews();
        // A new list copies the given items, so later changes to the caller's list are not
        // reflected here.
        leftItemViews = new ArrayList();
        leftItemViews.addAll(leftItems);
        for (final Object leftItem : leftItemViews) {
        	
            BarButtonItem v = (BarButtonItem) leftItem;
            v.setTintColor(buttonColor);
            if(v.getParent() instanceof ViewGroup){
            	((ViewGroup) v.getParent()).removeView(v);
            }
            leftContainer.addView(v);
        }
    }

    public void setRightItems(final List<BarButtonItem> rightItems) {
        rightContainer.removeAllViews();
        rightItemViews = new ArrayList();
        rightItemViews.addAll(rightItems);
        for (final Object rightItem : rightItemViews) {
            BarButtonItem v = (BarButtonItem) rightItem;
            v.setTintColor(buttonColor);
            if(v.getParent() instanceof ViewGroup){
            	((ViewGroup) v.getParent()).removeView(v);
            }
            rightContainer.addView(v);
        }
    }

    public void setTitle(final String title) {
        titleView.setText(title);
        // Re-adding the title view replaces any custom title view set earlier.
        centerContainer.removeAllViews();
        centerContainer.addView(titleView);
    }

    public void setTitleTextColor(final int titleTextColor) {
        this.titleTextColor = titleTextColor;
        titleView.setTextColor(titleTextColor);
    }
}
