package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import documents.Document;
import app.util.DeviceUtils;
import app.util.AppLog;

import org.json.JSONArray;

/**
 * Responds to tapping on search results or recent search terms.
 */
public final class SearchResultClickListener implements AdapterView.OnItemClickListener {

	public final SearchFragment owner;
	public final int kind;

	public SearchResultClickListener(final SearchFragment owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Kind 0 is a tap on a search result; any other kind is a tap on a recent search term.
		switch (kind) {
			case 0: {
				// Store the search term in the list of previous searches, moving it to the end if it is already there.
				String term = owner.searchField.getText().toString();
				owner.searchField.showSearchIcon = true;
				// Reloads the stored terms first, then moves the term to the end with
				// remove-then-add, so it is never stored twice.
				owner.loadPreviousSearchTerms();
				owner.previousSearchTerms.remove(term);
				owner.previousSearchTerms.add(term);

				JSONArray jsa = new JSONArray();
				for (Object element : owner.previousSearchTerms) jsa.put(element);
				// The full list is stored as one JSON array string.
				AppLog.putString("fms_preferences", "previousSearchTerms", jsa.toString());

				Document item = (Document)owner.resultsList.getAdapter().getItem(position);
				DeviceUtils.hideKeyboard(view);

				// The term is recorded even when getActivity() is null or not a TPMainActivity; in those
				// cases no document opens.
				if (owner.getActivity() != null) {
					if (owner.getActivity() instanceof TPMainActivity) {
						((TPMainActivity)owner.getActivity()).openDocument(item, null, null);
					}
				}
				break;
			}
			default: {
				String searchTerm = (String)owner.recentTermsList.getAdapter().getItem(position);
				// Fills the field with the chosen term and runs the search again.
				owner.searchField.setText(searchTerm);
				owner.performSearch();
				break;
			}
		}
	}
}
