/*
 * Builds a bar button: a RelativeLayout holding one centered content view, which is a text label,
 * an image, or a view the caller supplies. The constructors create the content and pass it to
 * centerChild for placement. setEnabled and setTintColor both go through applyTint, which walks
 * the content view and recolors images and text, halving their alpha while the button is disabled.
 * mTintColor keeps the last tint so that a later enable change can apply it again.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.fmslib.ui.FMSTextView;

import app.common.FileLogger;
import androidx.core.content.ContextCompat;

public final class BarButtonItem extends TitledLayout {
	/**
	 * Resolved once, when the class loads, from the Application instance's resources, so that
	 * instance must already exist.
	 */
	public static final int DEFAULT_COLOR = ContextCompat.getColor(Application.getInstance(), R.color.bar_button_tint);
	public final Context mContext;
	/**
	 * Last tint passed to setTintColor; setEnabled and setDrawable apply it again.
	 */
	public int mTintColor;
	/**
	 * The single view that tinting and setContentDescription act on; null until a content
	 * constructor or setDrawable sets it.
	 */
	public View mContentView;

	public BarButtonItem(Context context) {
		super(context, null, 0);
		mContext = context;

		mTintColor = DEFAULT_COLOR;

		// Wraps the width to the content and fills the height of the bar it is placed in.
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		if (getChildCount() == 1) { //Center sole children inside the parent
			centerChild();
		}
	}

	public BarButtonItem(FragmentActivity context, View contentView) {
		this(context);

		// A view can have only one parent and addView throws if it already has one, so the view is
		// first detached from any current parent.
		ViewParent parent = contentView.getParent();
		if (parent instanceof ViewGroup) {
			ViewGroup parentGroup = (ViewGroup) parent;
			parentGroup.removeView(contentView);
		}
		this.addView(contentView);
		mContentView = contentView;
		centerChild();
	}

	public BarButtonItem(Context context, String text, DebouncedClickListener listener) {
		this(context);

		FMSTextView textView = new FMSTextView(context, null);

		addView(textView);

		mContentView = textView;
		centerChild();
		textView.setText(text);
		textView.setTextColor(DEFAULT_COLOR);

		// The click goes through DebouncedClickListener, so it obeys that class's shared lock.
		setOnClickListener(listener);

		// Also applies DEFAULT_COLOR to the label through setEnabled and setTintColor, since
		// mTintColor still holds the default here.
		this.setEnabled(true);

		// Copies only the wrap-content size that centerChild set. The label is then centered
		// vertically only and gets side margins of buttonSpacing.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textView.getLayoutParams());
		layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.buttonSpacing);
		layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.buttonSpacing);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		textView.setLayoutParams(layoutParams);
	}

	public BarButtonItem(Context context, Drawable drawable, DebouncedClickListener listener) {
		this(context);

		setDrawable(drawable);
		setOnClickListener(listener);
		this.setEnabled(true);
	}

	/**
	 * Builds an empty placeholder item. Width 0 with weight 1 lets several such items split the
	 * LinearLayout's spare width equally; the height is 40 px.
	 */
	public static BarButtonItem createWeighted(FragmentActivity context) {
		View placeholder = new View(context);
		final BarButtonItem barButtonItem = new BarButtonItem(context, placeholder);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 40, 1.0f);
		barButtonItem.setLayoutParams(layoutParams);

		return barButtonItem;
	}

	/**
	 * Works on child 0 only; on an empty layout it does nothing.
	 */
	public final void centerChild() { //Centers the BarButtonItem's first subview
		View child = getChildAt(0);

		if (child != null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			child.setLayoutParams(layoutParams);
		}
	}

	public final void applyTint(View view, int color) { //Recursively sets the color of all subviews
		int effectiveColor = color;
		// Example: 0xFF336699 shifts to 0xFF99B34C; masking keeps alpha 0x7F, giving 0x7F336699.
		// An alpha of 0x80 becomes 0x40. The mask drops the sign bit that the arithmetic shift
		// copies in.
		if (!isEnabled()) {
			// Disabled views get the same color at half the alpha
			effectiveColor = 0x00FFFFFF & color | 0x7F000000 & (color >> 1);
		}

		if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(effectiveColor, PorterDuff.Mode.SRC_IN);
		} else if (view instanceof FMSBadge) {
			FMSBadge badge = ((FMSBadge) view);
			// A badge is recolored only while it shows, and it gets the passed color, not the
			// dimmed one.
			if (badge.showBadge) {
				badge.setTextColor(color);
			}
		} else if (view instanceof TextView) {
			((TextView) view).setTextColor(effectiveColor);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int count = group.getChildCount();
			for (int idx = 0; idx < count; idx += 1) {
				// The undimmed color is passed down, and each call does its own disabled check, so
				// colors are halved only once.
				applyTint(group.getChildAt(idx), color);
			}
		} else {
			// Any other view type keeps its color; only a log line is written.
			FileLogger.verbose("Attempt was made to set the color of a FMSBarButtonItem with a subView of type " + view.getClass().getCanonicalName());
		}
	}

	/**
	 * Takes a String rather than overriding View's CharSequence version, and sets the description
	 * on the content view. Before a content view exists it does nothing.
	 */
	public void setContentDescription(String contentDescription) {
		if (mContentView != null) {
			mContentView.setContentDescription(contentDescription);
		}
	}

	/**
	 * Replaces all children with one ImageView, so the old content is discarded.
	 */
	public void setDrawable(Drawable drawable) {
		this.removeAllViews();

		ImageView imageView = new ImageView(mContext);

		addView(imageView);
		mContentView = imageView;
		centerChild();

		imageView.setImageDrawable(drawable);
		// Sets the stored tint directly, without the disabled dimming that applyTint would apply.
		imageView.setColorFilter(mTintColor, PorterDuff.Mode.SRC_IN);
		// The copy keeps only the size, so CENTER_IN_PARENT is added again below, along with
		// buttonSpacing margins on all four sides.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
		layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.buttonSpacing);
		layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.buttonSpacing);
		layoutParams.topMargin = (int)getResources().getDimension(R.dimen.buttonSpacing);
		layoutParams.bottomMargin = (int)getResources().getDimension(R.dimen.buttonSpacing);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageView.setLayoutParams(layoutParams);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Reapplies the tint so the dimmed or full alpha follows the new enabled state.
		setTintColor(mTintColor);
	}

	/**
	 * Call only after a content view is set: applyTint's fallback branch reads the view's class.
	 */
	public void setTintColor(int color) {
		mTintColor = color;

		applyTint(mContentView, color);
	}
}
