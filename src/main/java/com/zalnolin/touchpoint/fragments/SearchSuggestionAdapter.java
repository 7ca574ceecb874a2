/*
 * Adapter for the list of recent search terms. Each row reuses or inflates suggestion_list_item,
 * shows the term in its text view and hides its image view. Every item must be a String, because
 * getView casts it.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSTextView;

/**
 * Used in the list of recent searches.
 */
public final class SearchSuggestionAdapter extends ArrayAdapter {
	public LayoutInflater inflater;

	public SearchSuggestionAdapter(final Context context, final int resource) {
		super(context, resource);
	}

	@Override public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			// The inflater is created once, from the parent's context, on the first row that needs
			// inflating, and is reused after that.
			if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
			v = inflater.inflate(R.layout.suggestion_list_item, parent, false);
		}
		String item = (String)getItem(position);
		FMSTextView suggestionTextView = v.findViewById(R.id.text_view);
		suggestionTextView.setText(item);
		View imageView = v.findViewById(R.id.image_view);
		// Hidden on every bind, including for recycled rows.
		imageView.setVisibility(View.GONE);

		return v;
	}

}
