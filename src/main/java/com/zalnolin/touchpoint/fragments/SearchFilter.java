/*
 * Filter for a document list adapter that matches a query against the current library's filtered
 * documents. performFiltering turns the query text into a regular expression and keeps documents
 * whose title, detailed description or any keyword matches. It then drops unavailable or
 * search-hidden documents. publishResults replaces the adapter's contents with the remaining set;
 * Android's Filter calls it on the UI thread after performFiltering runs on a worker thread.
 */
package com.zalnolin.touchpoint.fragments;

import android.widget.Filter;

import com.zalnolin.touchpoint.model.SearchQuery;
import com.zalnolin.touchpoint.model.TPAppData;

import documents.Document;
import app.dispatch2.LibraryManager;
import strings.StringUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Filters the search list results.
 */
public final class SearchFilter extends Filter {

	public final DocumentListAdapter owner;

	public SearchFilter(final DocumentListAdapter owner) {
		this.owner = owner;
	}

	@Override public final FilterResults performFiltering(CharSequence sequence) {
		FilterResults results = new FilterResults();
		TPAppData appData = (TPAppData)LibraryManager.sharedInstance().library;
		SearchQuery query = new SearchQuery(sequence.toString());

		// The query matches literally anywhere in the text; any run of whitespace in it matches any run of whitespace.
		String[] words = query.text.toLowerCase().split("\\s+", -1);
		StringBuilder quoted = new StringBuilder();
		for (int i = 0; i < words.length; i++) {
			if (i > 0) quoted.append("\\s+");
			if (!words[i].isEmpty()) quoted.append(Pattern.quote(words[i]));
		}
		String pattern = StringUtils.concat(".*", quoted.toString(), ".*");

		// Collect the items whose title, description or one of the keywords matches.
		TreeSet<Document> matches = new TreeSet<>();
		Iterator iterator = appData.getFilteredItems().iterator();
		while (iterator.hasNext()) {
			Document item = (Document)iterator.next();
			// Collapsing whitespace turns newlines into spaces. This is needed because matches()
			// must cover the whole string and . does not match line terminators.
			String title = item.title().toLowerCase().replaceAll("\\s+", " ");
			String description = item.detailedDescription().toLowerCase().replaceAll("\\s+", " ");
			boolean found = title.matches(pattern) || description.matches(pattern);
			if (!found) {
				// Keywords are checked only when both the title and the description fail, and the
				// check stops at the first matching keyword.
				for (String keyword : item.getKeywords()) {
					if (keyword.toLowerCase().replaceAll("\\s+", " ").matches(pattern)) {
						found = true;
						break;
					}
				}
			}
			if (found) matches.add(item);
		}

		// Drop items that are unavailable or hidden from search results.
		HashSet<Document> hidden = new HashSet<>();
		for (Document item : matches) {
			if (!item.isUltimatelyAvailable() || item.shouldHideFromSearchResults()) hidden.add(item);
		}
		matches.removeAll(hidden);

		results.values = matches;
		results.count = matches.size();
		return results;
	}

	@Override public final void publishResults(CharSequence sequence, FilterResults results) {
		// Clearing first leaves only this query's matches in the list.
		owner.clear();
		Set<Document> matchingItems = (Set<Document>)results.values;
		owner.addAll(matchingItems);
	}
}
