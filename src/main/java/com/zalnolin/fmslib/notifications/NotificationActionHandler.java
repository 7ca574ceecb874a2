/*
 * Routes an event-bus notification to one of four screen actions, picked by the action code given
 * at construction. The stored target is cast to the type that code expects. Code 0 rebuilds the
 * notifications list adapter from the store, 1 reloads a library fragment, 2 refreshes a knowledge
 * library, and any other code ends a purchase flow.
 */
package com.zalnolin.fmslib.notifications;

import app.common.SelectionListener;

import app.ui.FMSFragmentActivity;

import app.billing.PurchaseListener;

import events.EventBus;
import events.NotificationEvent;

import com.zalnolin.touchpoint.fragments.KnowledgeLibraryFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment;

public final class NotificationActionHandler implements SelectionListener {
	public final Object target;
	public final int action;

	@Override
	public final void onEvent(NotificationEvent e) {
		switch (action) {
			case 0: {

				NotificationsFragment nf = (NotificationsFragment) target;
				FMSFragmentActivity activity = nf.findFragmentActivity();
				NotificationsAdapter adapter = new NotificationsAdapter(activity,
						nf, NotificationStore.getNotifications());
				nf.listView.setAdapter(adapter);
			}
			break;
			case 1: {
				((LibraryFragment) target).reloadLibrary();
			}
			break;
			case 2: {
				KnowledgeLibraryFragment library = ((KnowledgeLibraryFragment) target);
				library.updateDocumentsList();
				library.scheduleDependencyTransition();
			}
			break;
			default: {
				final PurchaseListener holder = (PurchaseListener) target;
				EventBus bus = EventBus.getInstance();
				// Unsubscribing first means holder.listener no longer receives events by the time
				// purchaseCompleted is posted.
				bus.unsubscribe(holder.listener);
				bus.post(new NotificationEvent("TPBillingClient.purchaseCompleted", holder,
						null, 0xb, false));
			}
		}
		return;
	}

	public NotificationActionHandler(int action, Object target) {
		this.action = action;
		this.target = target;
	}
}
