/*
 * Handles keyboard editor actions from the search field. It logs each action id, and on the search
 * action it hides the keyboard and runs the owning fragment's search.
 */
package com.zalnolin.touchpoint.fragments;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tornetec.tp.dakotashy.Application;

import app.util.DeviceUtils;

/**
 * Handles editor actions in the search field.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

	public final SearchFragment owner;

	public EditorActionListener(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		Log.v(Application.appId, "OnEditorAction: action" + actionId);
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			DeviceUtils.hideKeyboard(textView);
			owner.performSearch();
		}

		// Returning false leaves every action unconsumed, the search action included, so the text
		// view's default handling still runs.
		return false;
	}
}
