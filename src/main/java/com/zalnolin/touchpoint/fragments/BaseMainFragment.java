/*
 * Sets up the main screen's fragments. When a fragment appears at size class 0, phones are locked
 * to sensor portrait and other devices may rotate freely. Once the view exists and a host is
 * found, the trailing title bar items and then the leading ones are built by overridable hooks,
 * put into the title bar helper, and the owning navigation bar is refreshed.
 * runOnUiThreadIfAttached posts work only while a TPMainActivity hosts the fragment.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import java.util.ArrayList;

import runners.TaskRunnable;
import titlebar.TitleBarHelper;
import app.ui.BarButtonItem;
import app.ui.FMSFragment;
import app.ui.NavigationControllerFragment;

public class BaseMainFragment extends FMSFragment {

	@Override
	public void viewDidAppear(boolean animated) {
		TPMainActivity mainActivity = (TPMainActivity) this.getActivity();
		// Orientation is only touched when the activity reports size class 0; with any other size
		// class, or with no activity, the requested orientation stays as it was.
		if (mainActivity != null && mainActivity.getSizeClass() == 0) {
			boolean isPhone = mainActivity.getResources().getBoolean(
					R.bool.is_phone);

			if (isPhone) {
				mainActivity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				// This return keeps the phone branch from falling through to the unrestricted
				// sensor orientation below.
				return;
			}
			mainActivity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	/**
	 * Hook for subclasses; the default empty list means no leading items appear, and the same goes
	 * for the trailing hook.
	 */
	public ArrayList createLeadingItems() {
		return new ArrayList<BarButtonItem>();
	}

	public ArrayList createTrailingItems() {
		return new ArrayList<BarButtonItem>();
	}

	/**
	 * When the fragment is detached or hosted by another activity type, the runnable is dropped
	 * rather than queued.
	 */
	public final void runOnUiThreadIfAttached(Runnable runnable) {
		FragmentActivity activity = getActivity();
		if (activity instanceof TPMainActivity) {
			final TPMainActivity mainActivity = (TPMainActivity) activity;
			mainActivity.runOnUiThread(new TaskRunnable(0, mainActivity, runnable));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Title bar items are only set up when a host is present.
		if (findFragmentHost() != null) {
			TitleBarHelper helper = getTitleBarHelper();
			ArrayList trailingItems = createTrailingItems();
			// The lists are copied, so later changes to a subclass's list do not reach the helper.
			// helper.host must be a NavigationControllerFragment or the cast throws.
			helper.rightItems = new ArrayList<>(trailingItems);
			NavigationControllerFragment owner = (NavigationControllerFragment) helper.host;
			// The bar is refreshed after each side is assigned, so it updates once with only the
			// new trailing items and again with both sides.
			owner.updateNavigationBar();
			ArrayList leadingItems = createLeadingItems();
			helper.leftItems = new ArrayList<>(leadingItems);
			owner.updateNavigationBar();
		}
	}

}
