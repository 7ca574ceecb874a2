package com.zalnolin.touchpoint.fragments;

import android.content.Intent;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

/**
 * Responds to taps on buttons on the Actions fragment.
 */
public final class ButtonClickListener implements View.OnClickListener {
	public final ActionsFragment owner;
	public final int kind;

	public ButtonClickListener(final ActionsFragment owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		// Kinds 0 and 1 both dismiss the presenting fragment. Kind 2 opens email. Any other kind
		// posts MainActivityTask kind 2 to the UI thread.
		switch (kind) {
			case 0:
				owner.dismissPresenting(true, null);
				break;
			case 1:
				owner.dismissPresenting(true, null);
				break;
			case 2:
				openEmail();
				break;
			default: {
				// Casts getActivity() to TPMainActivity without a null check.
				TPMainActivity activity = (TPMainActivity)owner.getActivity();
				activity.runOnUiThread(new MainActivityTask(activity, 2));
				break;
			}
		}
	}

	private void openEmail() {
		// Uses a selector intent to open the email app; FLAG_ACTIVITY_NEW_TASK starts it in its
		// own task.
		Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((TPMainActivity)owner.getActivity()).startActivity(intent);
	}
}
