/*
 * An edit text with a tappable clear icon on the right and an optional tappable icon on the left.
 * The view registers itself as its own touch and focus listener through super. The public setters
 * for those listeners only store the caller's listener, which this view calls after its own
 * handling. The clear icon is shown on gaining focus only when there is text, and hidden on losing
 * focus.
 */
package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.EditTextWatcher;
import app.ui.LeftIconListener;
import app.ui.RightIconListener;

import app.util.DeviceUtils;

import com.zalnolin.fmslib.R;
import com.zalnolin.touchpoint.fragments.FragmentHolder;

public class FMSClearableEditText extends FMSEditText implements View.OnTouchListener,
		View.OnFocusChangeListener {
	public Drawable clearIcon;
	public View.OnFocusChangeListener focusListener;
	public View.OnTouchListener touchListener;
	public RightIconListener rightListener;
	public LeftIconListener leftListener;

	public static final int NONE = 0x0;

	public FMSClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// this allows the drawable for the clear icon to be applied within the
		// xml. the cases it's not will default
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.ic_clear_text);
		}

		// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());

		setClearIconVisible(false);
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);

		super.addTextChangedListener(new EditTextWatcher(
				0, this));
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			CharSequence text = getText();
			// if there is text, then make the clear x visible
			boolean isntEmpty = text != null && text.length() > 0 ? true
					: false;
			setClearIconVisible(isntEmpty);
		} else {
			setClearIconVisible(false);
		}

		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The right drawable is null while the clear icon is hidden, so taps there then fall
		// through to the other checks.
		if (getCompoundDrawables()[2] != null) {
			float x = event.getX();
			// The tap zone starts one icon width inside the right padding. With width 300, padding
			// 16 and a 24 px icon, x above 260 clears.
			float rightEdge = getWidth() - getPaddingRight()
					- clearIcon.getIntrinsicWidth();

			if (x > rightEdge) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setText("");
					if (rightListener != null) {
						((FragmentHolder) rightListener).owner.onClearTapped();
					}
				}
				// Every event in the zone is consumed, but the text is cleared only on ACTION_UP.
				return true;
			}
		}
		if (getCompoundDrawables()[0] != null) {
			// The left zone runs from x 0 across the left drawable's width, without counting left
			// padding.
			if (event.getX() < getCompoundDrawables()[0]
					.getIntrinsicWidth()) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					DeviceUtils.hideKeyboard(this);
					if (leftListener != null) {
						((FragmentHolder) leftListener).owner.onLeftIconTapped();
					}
				}
				return true;
			}
		}

		if (touchListener != null) {
			return touchListener.onTouch(v, event);
		} else {
			return false;
		}
	}

	public void setListenerLeft(LeftIconListener listenerLeft) {
		leftListener = listenerLeft;
	}

	public void setListenerRight(RightIconListener listenerRight) {
		rightListener = listenerRight;
	}

	public void setClearIconVisible(boolean visible) {
		Drawable x = visible ? clearIcon : null;
		Drawable[] cmpd = getCompoundDrawables();
		setCompoundDrawables(cmpd[0], cmpd[1], x,
				cmpd[3]);
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener f) {
		// The caller's listener is only stored, so this view stays the registered listener and
		// clear-icon handling keeps working.
		focusListener = f;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener t) {
		touchListener = t;
	}
}
