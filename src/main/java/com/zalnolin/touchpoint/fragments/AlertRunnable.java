/*
 * Builds and shows an alert whose message is the error description from a webservice response
 * payload. kind picks the title and the button. Kind 1 uses the cannot_delete_account title with a
 * cancel-styled button, and every other kind, including 0, uses the generic error title with an
 * okay button. All fields are fixed at construction, so each run of one instance shows the same
 * alert.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.res.Resources;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

/**
 * Shows an alert with the error description from a webservice response.
 */
public final class AlertRunnable implements Runnable {

	/**
	 * Only the value 1 changes the alert; every other value gives the generic error alert.
	 */
	public final int kind;
	public final TPMainActivity    activity;
	public final FMSWebserviceCommonResponsePayload payload;

	public AlertRunnable(final TPMainActivity activity, final FMSWebserviceCommonResponsePayload payload, final int kind) {
		this.kind = kind;
		this.activity = activity;
		this.payload = payload;
	}

	@Override public final void run() {
		AlertActionStyle actionStyleAlert = AlertActionStyle.FMSAlertActionStyleDefault;
		AlertControllerStyle controllerStyleAlert = AlertControllerStyle.FMSAlertControllerStyleAlert;

		// Case 0 and the default case build identical alerts.
		switch (kind) {
			case 0: {
				Resources    res    = activity.getResources();
				// payload and its error must be non-null here, because the description is read
				// directly from them.
				AlertDialog alert = new AlertDialog(activity, res.getString(R.string.error), payload.error.description, controllerStyleAlert);
				alert.addAction(new AlertAction(R.string.alert_okay, actionStyleAlert, null));
				alert.show();
				break;
			}
			// Kind 1 (activation code errors) uses the cannot_delete_account title, which says the
			// code was not activated, and a cancel-styled button.
			case 1: {
				AlertDialog alert = new AlertDialog(activity, activity.getString(R.string.cannot_delete_account), payload.error.description, controllerStyleAlert);
				alert.addAction(new AlertAction(R.string.cancel_title, AlertActionStyle.FMSAlertActionStyleCancel, null));
				alert.show();
				break;
			}
			default: {
				Resources    res    = activity.getResources();
				AlertDialog alert = new AlertDialog(activity, res.getString(R.string.error), payload.error.description, controllerStyleAlert);
				alert.addAction(new AlertAction(R.string.alert_okay, actionStyleAlert, null));
				alert.show();
				break;
			}
		}

	}
}
