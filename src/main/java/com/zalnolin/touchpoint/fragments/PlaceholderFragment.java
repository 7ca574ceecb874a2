/*
 * Shows a fixed placeholder screen by running the base DocumentFragment view setup, then inflating
 * fragment_placeholder into rootView and returning it.
 */
package com.zalnolin.touchpoint.fragments;

import com.tornetec.tp.dakotashy.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PlaceholderFragment extends DocumentFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return rootView = inflater.inflate(R.layout.fragment_placeholder, container, false);
	}
}
