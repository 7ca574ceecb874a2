package com.zalnolin.touchpoint.fragments;

import app.ui.LeftIconListener;
import app.ui.RightIconListener;

/**
 * Holds the search fragment for the callback interfaces it implements.
 */
public final class FragmentHolder implements LeftIconListener, RightIconListener {

	/**
	 * This is the only state; the holder declares no members beyond it.
	 */
	public final SearchFragment owner;

	public FragmentHolder(final SearchFragment owner) {
		this.owner = owner;
	}
}
