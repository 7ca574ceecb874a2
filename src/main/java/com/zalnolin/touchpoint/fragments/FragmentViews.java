package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the actions fragment together with its root view and container layout.
 */
public final class FragmentViews {
	/**
	 * All three fields are set once in the constructor and never change.
	 */
	public final ActionsFragment fragment;
	public final View rootView;
	public final RelativeLayout layout;

	public FragmentViews(final ActionsFragment fragment,
	                     final View rootView,
	                     final RelativeLayout layout) {
		this.fragment = fragment;
		this.rootView = rootView;
		this.layout = layout;
	}

}
