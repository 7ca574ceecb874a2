/*
 * Reconnects objects after a restore when a restored-fragment event arrives. Kind selects how
 * target and payload are cast: a fragment with its saved id Bundle, an activity with its root id,
 * a navigation controller with its saved id stack, or the main activity with its menu id. Only an
 * event whose data is the expected fragment type is acted on.
 */
package app.ui;

import android.os.Bundle;

import app.common.FileLogger;
import app.common.SelectionListener;
import events.NotificationEvent;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.CategoryFragment;
import com.zalnolin.touchpoint.fragments.DefaultFragment;

import java.util.ArrayList;

public final class FragmentRestoredObserver implements SelectionListener {

	public final int kind;
	public final Object target;
	public final Object payload;

	public FragmentRestoredObserver(int kind, Object target, Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void onEvent(NotificationEvent event) {

		Object observer = this.payload;
		Object presenter = this.target;
		
		switch (this.kind) {
			case 0: {
				FMSFragment fragment = (FMSFragment)presenter;
				
				if (event.data instanceof FMSFragment) {
					FMSFragment restoredFragment = (FMSFragment)event.data;
					FileLogger.verbose("FMSFragment: Got a restored notification for fragment " + restoredFragment.fragmentIdentifier + " of kind " + restoredFragment.getClass());


					// With no Bundle, both ids stay null, equals(null) is false, and nothing is
					// relinked.
					String presentedId = null;
					String presentingId = null;
					Bundle fragmentMap = (Bundle) observer;
					if (fragmentMap != null) {
						presentedId = fragmentMap.getString("FMSFragment.presentedFragment");
						presentingId = fragmentMap.getString("FMSFragment.presentingFragment");
					}
					if (restoredFragment.fragmentIdentifier.equals(presentedId)) {
						FileLogger.verbose("  We presented the restored fragment");
						FMSFragment fragment2 = fragment.presentedFragment;

						// Skips the transition when the restored fragment is already linked as the
						// presented one.
						if (fragment2 != restoredFragment) {
							fragment.transitionToFragment(restoredFragment, false);
						}
					}
					if (restoredFragment.fragmentIdentifier.equals(presentingId)) {
						FileLogger.verbose("  The restored fragment presented us");

						fragment.presentingFragment = restoredFragment;
						// The back-link is set only when the restored fragment has none, so an
						// existing link is kept.
						if (restoredFragment.presentedFragment == null) {
							restoredFragment.presentedFragment = fragment;
						}
					}
				}
				return;
			}
			case 1: {
				FMSFragmentActivity activity = (FMSFragmentActivity)presenter;
				if (event.data instanceof FMSFragment) {
					FMSFragment fragment = (FMSFragment)event.data;

					String fragmentId = fragment.getOrCreateIdentifier();
					FileLogger.debug("FMSFragmentActivity: Got a fragment restored notification for " + fragmentId + " of kind "  + fragment.getClass());

					String identifier = (String) observer;
					// Only the fragment whose identifier matches the saved root id becomes the
					// root.
					if (fragmentId.equals(identifier)) {
						FileLogger.debug("  setting it as the root fragment");
						activity.setRootFragment2(fragment);
					}
				} else {
					return;
				}
				return;
			}
			case 2: {
				NavigationControllerFragment controller = (NavigationControllerFragment) presenter;

				Object data = event.data;
				if (data instanceof FMSFragment) {
					FMSFragment restoredFragment = (FMSFragment) data;

					// The saved identifiers, listed in their original stack order.
					ArrayList fragmentStack = (ArrayList) observer;
					if (fragmentStack != null) {
						try {
							int fragmentIndex = fragmentStack.indexOf(restoredFragment.fragmentIdentifier);
							if (fragmentIndex != -1) {
								// Fragments may arrive out of order, so insert after those that
								// came before this one in the saved order.
								int insertAt = 0;
								for (Object existing : controller.fragmentStack) {
									// Example: saved [A,B,C], current stack [A,C], B arrives at
									// index 1. A (0) counts and C (2) does not, so B goes in at 1.
									// Ids missing from the saved list give -1 and also count as
									// earlier.
									if (existing instanceof FMSFragment && fragmentStack.indexOf(((FMSFragment) existing).fragmentIdentifier) < fragmentIndex) {
										insertAt++;
									}
								}
								controller.fragmentStack.add(insertAt, restoredFragment);
								restoredFragment.fragmentHost = controller;
								restoredFragment.getTitleBarHelper();

								controller.schedulePushUpdate((restoredFragment instanceof CategoryFragment), false);

								controller.updateNavigationBar();
							}
						} catch (Throwable fail) {
							String message = "FMSNavigationController.fragmentRestoredObserver";
							FileLogger.log(message, 1, fail);
						}
					}
					// Logged even when no stack was saved.
					FileLogger.verbose("FMSNavigationController: Got a restored notification for fragment " + restoredFragment.fragmentIdentifier + " of kind " + restoredFragment.getClass());
				}
				return;
			}
			default: {
				TPMainActivity mainActivity = (TPMainActivity) presenter;
				if (event.data instanceof DefaultFragment) {
					DefaultFragment restoredMenuFragment = (DefaultFragment) event.data;

					String identifier = (String) observer;
					String fragmentId = restoredMenuFragment.getOrCreateIdentifier();
					if (fragmentId.equals(identifier)) {
						// Only the menu fragment whose identifier matches the saved id becomes the
						// split controller.
						mainActivity.splitController = restoredMenuFragment;
					}
				}
			}
		}
	}
}
