package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.Filter;

/**
 * Listens for when the background search filtering task finishes and displays either the list or the no-results
 * message.
 */
public final class FilterCompleteListener implements Filter.FilterListener {

	public final SearchFragment owner;

	public FilterCompleteListener(final SearchFragment owner) {
		this.owner = owner;
	}

	/**
	 * The message and recent-term layouts are hidden for every result. A count of zero shows the
	 * no-results layout in place of the list.
	 */
	@Override public final void onFilterComplete(int count) {
		owner.messageLayout.setVisibility(View.GONE);
		owner.recentTermsLayout.setVisibility(View.GONE);

		if (count == 0) {
			owner.resultsList.setVisibility(View.GONE);
			owner.noResultsLayout.setVisibility(View.VISIBLE);
		}
		else {
			owner.resultsList.setVisibility(View.VISIBLE);
			owner.noResultsLayout.setVisibility(View.GONE);
		}
	}
}
