package com.zalnolin.touchpoint.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSClearableEditText;
import com.zalnolin.touchpoint.fragments.DeferredTask;

/**
 * Search field with a search icon. While the clear button is visible it is shown; otherwise the search icon is
 * shown on the right side when {@link #showSearchIcon} is set.
 */
public class TPSearchEditText extends FMSClearableEditText {

	public boolean showSearchIcon = false;
	public DeferredTask onSearchIconClick = null;
	public final Drawable searchIcon;

	public TPSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		//noinspection deprecation
		searchIcon = getResources().getDrawable(R.drawable.ic_search_black_24dp);
		// setCompoundDrawables draws with the drawable's current bounds, so the bounds must be set
		// here or the icon has zero size.
		searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());

		// Start with the clear icon hidden.
		setClearIconVisible(false);
	}

	/**
	 * Shows the clear icon, or when it is hidden, the search icon if {@link #showSearchIcon} is set.
	 *
	 * @param visible whether the clear icon should be shown.
	 */
	@Override public void setClearIconVisible(boolean visible) {
		if (visible) {
			// If asked to show the clear icon, let the parent class's implementation handle it.
			super.setClearIconVisible(true);
		}
		else {
			// We show the search icon instead if showSearchIcon is true.
			Drawable right = showSearchIcon ? searchIcon : null;
			// Only the right drawable (index 2) is replaced; left, top and bottom are kept as they
			// are.
			Drawable[] drawables = getCompoundDrawables();
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}

	@Override public final boolean onTouch(View v, MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		// Hit area is one icon width inside the right padding. For example, width 400, padding 16
		// and icon 48 give x > 336.
		if (right != null && right.equals(searchIcon) &&
		    event.getX() > getWidth() - getPaddingRight() - (searchIcon.getIntrinsicWidth())) {
			// Down and move events in the icon area are consumed too, but only the up event runs
			// the callback.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (onSearchIconClick != null) {
					onSearchIconClick.run();
				}
			}
			return true;
		}
		// Touches outside the search icon, or while another drawable is on the right, go to the
		// parent class's handling.
		return super.onTouch(v, event);
	}

}
