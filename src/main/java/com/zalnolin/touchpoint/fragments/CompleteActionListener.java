/*
 * Alert action handler that closes the presented document fragment and then opens the stored
 * document. Both kinds cast fragment.target to DocumentFragment, so it must be one. Kind 0 only
 * dismisses and opens. Any other kind first marks the current fragment's document as completed.
 * When no fragment host is found, the dismissal is skipped but the document still opens.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import documents.Document;
import app.ui.ActionClickListener;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.ui.NavigationControllerFragment;

/**
 * Dismisses the presented fragment and opens a document when an alert action is chosen.
 */
public final class CompleteActionListener implements AlertActionHandler {
	public final int kind;
	public final ActionClickListener fragment;
	public final TPMainActivity activity;
	public final Document    item;

	public CompleteActionListener(final ActionClickListener fragment, final TPMainActivity activity, final Document item, final int kind) {
		this.kind = kind;
		this.fragment = fragment;
		this.activity = activity;
		this.item = item;
	}

	@Override public final void handle(AlertAction action) {
		switch (kind) {
			case 0: {
				// Throws ClassCastException if target is not a DocumentFragment.
				NavigationControllerFragment host = ((DocumentFragment) fragment.target).findFragmentHost();
				if (host != null) host.dismissPresentedFragment(false);
				activity.openDocument(item, "", null);
				break;
			}
			default: {
				DocumentFragment dbFragment = ((DocumentFragment) fragment.target);
				// The flag is set before the fragment is dismissed and before the next document
				// opens.
				dbFragment.document.setCompleted(true);
				NavigationControllerFragment host = dbFragment.findFragmentHost();
				if (host != null) host.dismissPresentedFragment(false);
				activity.openDocument(item, "", null);
				break;
			}
		}
	}
}
