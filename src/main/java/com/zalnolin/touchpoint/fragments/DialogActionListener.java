/*
 * Alert action handler that reads the text field when the action is chosen and passes its text to
 * the main activity. Kind 0 confirms account deletion with the text exactly as typed. Any other
 * kind submits the text as an activation code.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;

/**
 * Passes the entry from a text field to the main activity when an alert action is chosen.
 */
public final class DialogActionListener implements AlertActionHandler {

	public final int kind;
	public final TPMainActivity activity;
	public final FMSEditText textField;

	public DialogActionListener(final TPMainActivity activity, final FMSEditText textField, final int kind) {
		this.kind = kind;
		this.activity = activity;
		this.textField = textField;
	}

	@Override public final void handle(AlertAction action) {
		switch (kind) {
			case 0: {
				activity.confirmDeleteAccount(textField.getText().toString());
				break;
			}
			default: {
				// Every run of whitespace is removed, so "AB 12\n34" becomes "AB1234".
				activity.submitActivationCode(textField.getText().toString().replaceAll("\\s+", ""));
				break;
			}
		}
	}
}
