package com.zalnolin.touchpoint.fragments;

import ui.FragmentCallback;
import ui.FragmentListener;

/**
 * Holds the search fragment for the callback interfaces it implements.
 */
public final class FragmentHolder implements FragmentCallback, FragmentListener {

	/**
	 * This is the only state; the holder declares no members beyond it.
	 */
	public final SearchFragment owner;

	public FragmentHolder(final SearchFragment owner) {
		this.owner = owner;
	}
}
