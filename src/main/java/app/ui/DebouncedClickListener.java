/*
 * Lets a click through only while a shared static flag is true, clears the flag, and posts a reset
 * task 300 ms later before running the subclass handler.
 */
package app.ui;

import android.view.View;

import app.dispatch.ResetClickTask;

//Protects against multiple clicks sent in rapid succession
public abstract class DebouncedClickListener implements View.OnClickListener {

	/**
	 * Static, so one click on any listener of this type also blocks clicks on every other one.
	 */
	public static boolean clickAllowed = true;

	public static final ResetClickTask resetClick = new ResetClickTask(1);

	public abstract void onDebouncedClick(View view);

	@Override
	public final void onClick (View view) {

		if (clickAllowed) {
			clickAllowed = false;
			// Posted before the handler runs, so the delay is queued even if the handler throws.
			view.postDelayed(resetClick, 300);

			onDebouncedClick(view);

		}

	}

}
