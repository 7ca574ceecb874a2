/*
 * Shows the stored notifications in a list, or an empty label when there are none, under a title
 * bar with a single clear button on the right. f0 subscribes a NotificationActionHandler with code
 * 0 to the notificationsWereUpdated event, which rebuilds the list adapter from NotificationStore
 * when it fires. d0 drops that subscription. Calling f0 twice without d0 overwrites the stored
 * handle, leaving the first subscription registered.
 */
package com.zalnolin.fmslib.notifications;

import app.ui.BarButtonItem;
import app.ui.FMSFragment;
import app.ui.FragmentClickListener;
import app.ui.NavigationControllerFragment;

import app.common.ListenerHolder;

import events.EventBus;

import titlebar.TitleBarHelper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.R;
import com.zalnolin.fmslib.ui.FMSTextView;

import java.util.ArrayList;

public class NotificationsFragment extends FMSFragment {
	public ListView listView;
	/**
	 * Handle returned by subscribe and needed to unsubscribe in d0; null while not subscribed.
	 */
	public ListenerHolder eventSubscription;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_notifications, container, false);
	}

	@Override
	public final void d0() {
		super.d0();
		EventBus.getInstance().unsubscribe(eventSubscription);
		eventSubscription = null;
	}

	@Override
	public final void f0() {
		super.f0();
		eventSubscription = EventBus.getInstance().subscribe("FMSNotifications.notificationsWereUpdated",
				new NotificationActionHandler(0, this));
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final FragmentActivity activity = getActivity();
		// The title bar is set up only when attached to an activity, while the list setup below
		// runs either way.
		if(activity != null)
		{
			NavigationControllerFragment navcon = findFragmentHost();
			TitleBarHelper helper = getTitleBarHelper();
			helper.setTitle(getString(R.string.notifications_title));
			ArrayList list = new ArrayList();
			Resources resources = activity.getResources();
			Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_notifications_clear_white, null);
			
			// The clear button passes clicks to the navigation host through FragmentClickListener
			// with code 1.
			BarButtonItem item = new BarButtonItem(activity, drawable, new FragmentClickListener(
					navcon, 1));
			list.add(item);
			// The items are copied into rightItems, and then the host's navigation bar is
			// refreshed so it shows them.
			helper.rightItems = new ArrayList<BarButtonItem>(list);
			((NavigationControllerFragment) helper.host).updateNavigationBar();
		}
		listView = (ListView) view.findViewById(R.id.notifications_list);
		FMSTextView emptyLabel = (FMSTextView) view.findViewById(R.id.empty_label);
		// When the store is empty, the list is hidden, the label is shown and no adapter is set.
		boolean isEmpty = NotificationStore.getNotifications().isEmpty();
		if(isEmpty){			
			listView.setVisibility(View.GONE);
			emptyLabel.setVisibility(View.VISIBLE);
		}
		else{
			listView.setVisibility(View.VISIBLE);
			emptyLabel.setVisibility(View.GONE);
			ArrayList notificationStore = NotificationStore.getNotifications();
			NotificationsAdapter adapter = new NotificationsAdapter(activity, this,
					notificationStore);
			listView.setAdapter(adapter);
		}		
	}
	
}
