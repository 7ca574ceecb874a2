/*
 * Drives the loading screen. h0 records the start time, then either checks prerequisites at once
 * (signed in, or a draft training edition build) or authenticates first and continues from the
 * auth callbacks. checkPrerequisites decides whether the library must be downloaded and, when
 * online, passes two DelayedTask callbacks to the updater and fetches the terms version; offline
 * it goes straight to waitAndProceed. waitAndProceed holds the screen for the minimum time, then
 * either hands a pending download to a worker thread or passes control to the main activity on the
 * UI thread.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import account.AccountManager;
import listeners.AuthListener;
import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPServiceClient;
import app.dispatch.CallbackAdapter;
import library.LibraryUpdater;
import app.tasks.BackgroundTask;
import auth.UserSession;
import app.util.StreamUtils;

/**
 * Loading screen. It authenticates if needed, checks that the library is current, and fetches the
 * terms-of-service version. It then proceeds, but not before one second has passed since h0().
 */
public class LoadingFragment extends BaseMainFragment implements AuthListener {

	/**
	 * Wall-clock milliseconds set in h0; waitAndProceed measures the one-second minimum from this
	 * value.
	 */
	public long startTime;
	/**
	 * Stays false unless the sync_library resource is true and the updater reports the library is
	 * not current.
	 */
	public boolean needsDownload = false;
	/**
	 * Read while holding this fragment's monitor in waitAndProceed, where it decides whether a
	 * needed download is still pending.
	 */
	public boolean loaded = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_loading, container, false);
	}

	public final void checkPrerequisites() {
		LibraryUpdater updater = LibraryUpdater.getInstance();
		Resources resources = getResources();

		// With library sync turned off, needsDownload keeps its previous value, false on a new
		// fragment, so no download is attempted.
		if (resources.getBoolean(R.bool.sync_library)) {
			needsDownload = !updater.isCurrent();
		}

		if (StreamUtils.isNetworkAvailable()) {
			if (needsDownload) {
				updater.download(new DelayedTask(this, 0), new DelayedTask(this, 1));
			}

			// The terms-version fetch runs whether or not a download was started.
			TPServiceClient.fetchTermsVersion(new CallbackAdapter(17, this));
		} else {
			// Offline: no download and no terms-version fetch, just the minimum wait.
			waitAndProceed();
		}
	}

	public final void waitAndProceed() {
		// Keep the loading screen up for at least one second after start.
		long now = System.currentTimeMillis();
		long targetTime = startTime + 1000;

		// Example: a start time of 10,000 ms and a current time of 10,300 ms give a target of
		// 11,000, so the calling thread sleeps 700 ms. If a second has already passed, it
		// continues at once, and an interrupt only cuts the sleep short.
		if (targetTime > now) {
			try {
				Thread.sleep(targetTime - now);
			} catch (InterruptedException e1) {
			}
		}

		boolean loaded;
		synchronized (this) {
			loaded = this.loaded;
		}

		// A download that is needed but not yet loaded goes to DelayedTask kind 3 on a new thread.
		// In every other case MainActivityTask kind 3 is posted to the UI thread, and nothing
		// happens if the fragment is detached.
		if (!loaded && needsDownload) {
			Thread thread = new Thread(new DelayedTask(this, 3));
			thread.start();
		} else {
			TPMainActivity activity = (TPMainActivity) getActivity();
			if (activity != null) {
				runOnUiThread(new MainActivityTask(activity, 3));
			}
		}
	}

	@Override
	public final void h0() {
		super.h0();

		// The time is recorded before any network call, so the minimum display time also counts
		// authentication and fetching.
		startTime = System.currentTimeMillis();

		UserSession builder = (UserSession) AccountManager.getInstance().session;
		// Draft training edition builds skip authentication even when nobody is signed in.
		if (builder.isSignedIn()
				|| Application.getInstance().getResources()
						.getBoolean(R.bool.draft_training_edition)) {
			checkPrerequisites();
		} else {
			// Not authenticated yet: authenticate first and continue in the
			// callback.
			TPServiceClient.authenticate(new TPAuthenticationRequest(), this);
		}
	}

	@Override
	public final void onAuthenticationFailed(TPAuthenticationRequest request,
			FMSWebserviceCommonResponsePayload payload) {
		Activity activity = (TPMainActivity) getActivity();
		if (activity != null) {
			// The failure payload goes to BackgroundTask kind 18 on the UI thread; a detached
			// fragment drops it.
			activity.runOnUiThread(new BackgroundTask(this, payload, activity, 18));
		}
	}

	@Override
	public final void onAuthenticationSucceeded(TPAuthenticationRequest request,
			TPAuthenticationResponse response) {
		UserSession requestBuilder = (UserSession) AccountManager.getInstance().session;

		requestBuilder.firstName = response.firstname;
		requestBuilder.lastName = response.lastname;
		requestBuilder.email = response.email;
		requestBuilder.identifier = response.identifier;
		requestBuilder.method = request.method;
		// The profile fields from the response and the method from the request are saved before
		// DelayedTask kind 2 resumes the flow on the UI thread.
		requestBuilder.save();

		runOnUiThread(new DelayedTask(this, 2));
	}

	@Override
	public final void dismissPresenting(boolean animated, Runnable completion) {
		super.dismissPresenting(animated, new TaskRunnable(0, this, completion));
	}
}
