/*
 * Serves ListView rows for two different lists, chosen by the kind field that each constructor
 * fixes. Kind 0 binds notifications for a NotificationsFragment, and any other kind binds store
 * locations for a StoreLocationsFragment. The two constructors fill owner and host with different
 * types, so each bind method casts them back to what its constructor stored. getView reuses a
 * recycled row through the view holder kept in its tag, then calls bindNotificationRow or
 * bindLocationRow. Binding errors are printed and the row is still returned.
 */
package com.zalnolin.fmslib.notifications;

import app.ui.ActionClickListener;
import app.ui.ClickHandler;

import app.util.DistanceUtils;

import app.locations.StoreLocationsFragment;

import contacts.Department;
import contacts.DepartmentHours;
import contacts.LocationInfo;
import contacts.LocationSummary;

import store.locator.LocatorItemViews;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.R;
import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.TPAppData;
import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class NotificationsAdapter extends BaseAdapter {
	/**
	 * The backing list is held by reference, not copied, and rows read it by position on every
	 * getView.
	 */
	public final ArrayList items;
	public final Object owner;
	/**
	 * 0 for notification rows and 1 for location rows; only getView branches on it.
	 */
	public final int kind;
	public final Object host;

	/**
	 * Notification mode: host is the activity used to inflate rows and read strings, and owner is
	 * the fragment.
	 */
	public NotificationsAdapter(FragmentActivity context, NotificationsFragment host, ArrayList notifications) {
		this.kind = 0;
		this.host = context;
		this.items = notifications;
		this.owner = host;
	}

	public void bindNotificationRow(int position, View convertView, NotificationViewHolder vh) {
		Notification item = (Notification) this.items.get(position);
		String title = item.title;
		// With no title, the message stands in as a one-line title, while the message view still
		// shows the message as well.
		if (TextUtils.isEmpty(title)) {
			title = item.message;
			vh.titleView.setMaxLines(1);
		} else {
			vh.titleView.setMaxLines(2);
		}
		vh.titleView.setText(title);
		vh.messageView.setText(item.message);
		
		// set the date
		FMSTextView dateView = vh.dateView;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date todaysDate = new Date();
		String dateString = null;
		// A sent time up to one minute old reads as just now. A future sent time does too, since
		// the difference is then negative.
		if(todaysDate.getTime() - item.sentDate.getTime() <= DateUtils.MINUTE_IN_MILLIS){
			dateString = ((FragmentActivity) host).getString(R.string.notification_justnow);
		} else if (todaysDate.getTime() - item.sentDate.getTime() < DateUtils.MINUTE_IN_MILLIS * 2){
			dateString = ((FragmentActivity) host).getString(R.string.notification_1minago);			
		} else if (todaysDate.getTime() - item.sentDate.getTime() < DateUtils.HOUR_IN_MILLIS){
			// Minutes come from long division, so they are truncated; for example, 10 min 50 s ago
			// shows 10.
			dateString = String.format(((FragmentActivity) host).getString(R.string.notification_minsago), (todaysDate.getTime() - item.sentDate.getTime() )/ DateUtils.MINUTE_IN_MILLIS);
		} else if (todaysDate.getTime() - item.sentDate.getTime() < DateUtils.HOUR_IN_MILLIS * 1.5){
			dateString = ((FragmentActivity) host).getString(R.string.notification_1hourago);			
		} else if(formatter.format(todaysDate).equals(formatter.format(item.sentDate))){
			dateString = DateFormat.getTimeInstance(DateFormat.SHORT).format(item.sentDate);
		} else if(todaysDate.getTime() - item.sentDate.getTime() < 3.15576E10 ){
			// younger than about a year
			formatter = new SimpleDateFormat("MMM d");
			dateString = formatter.format(item.sentDate);
		} else {
			formatter =  new SimpleDateFormat("MMM yyyy");
			dateString = formatter.format(item.sentDate);
		}
		dateView.setText(dateString);
		
		Resources r = convertView.getResources();
		int color;
		// A null readDate marks the notification unread: brand-colored button, visible icon and
		// darker message text.
		if(item.readDate == null)
		{
			vh.messageView.setTextColor(Color.GRAY);
			vh.iconView.setVisibility(View.VISIBLE);
			color = r.getColor(R.color.font_brand_clickable);
			vh.actionButton.setBackground(r.getDrawable(R.drawable.button_blue));
		}
		else
		{
			vh.messageView.setTextColor(Color.LTGRAY);
			vh.iconView.setVisibility(View.GONE);
			color = Color.LTGRAY;
			vh.actionButton.setBackground(r.getDrawable(R.drawable.button_gray));
		}
		//colorize the FMSButton
		vh.actionButton.setTextColor(color);
		ColorStateList colors = ColorStateList.valueOf(color);
		ViewCompat.setBackgroundTintList(vh.actionButton, colors);
		
		String url = item.url;
		// The button is shown only when there is a URL and an owning fragment. The hide branch
		// matters because a recycled row may carry a button shown for an earlier item.
		if(!TextUtils.isEmpty(url) && ((NotificationsFragment) this.owner) != null)
		{
			vh.actionButton.setVisibility(View.VISIBLE);
			vh.actionButton.setOnClickListener(new ActionClickListener(1, this, url));
		}
		else
		{
			vh.actionButton.setVisibility(View.GONE);
		}
		// Every bind gives the whole row a fresh click handler for this item, replacing the one
		// from the row's previous use.
		convertView.setOnClickListener(new ClickHandler(2, this, item));
	}

	/**
	 * Location mode: owner is the app data holding the default location id, and host is the
	 * locations fragment holding the user's position.
	 */
	public void bindLocationRow(int position, LocatorItemViews viewHolder) {
		LocationSummary location = (LocationSummary) this.items.get(position);
		String name = location.name;
		
		double distance;
		// Any exception while reading the position or computing the distance leaves distance at
		// -1, which later blanks the subtitle.
		try {
			final LatLng userLocation = ((StoreLocationsFragment) this.host).currentLocation;
			distance = DistanceUtils.distanceBetween(userLocation, location.coordinates);
		} catch (Exception e) {
			distance = -1.0;
		}
		
		viewHolder.titleView.setText(name);
		
		//separate the full address into 2 lines if possible. Replace the ", " with a newline
		String address = location.address;
		// Only the first two comma parts are kept: "1 Main St, Springfield, IL" becomes "1 Main
		// St" over "Springfield". An address without a comma stays as it is.
		String[] tokens = address.split(",");
		if(tokens.length > 1){
			String substitution = tokens[0].trim() + "\n" + tokens[1].trim();
			address = substitution;
		}

		viewHolder.phoneView.setText(address);
		
		//set the location matching user pref
		final String defaultLocation = ((TPAppData)this.owner).getDefaultLocationId();
		// emailView serves as the marker for the user's default location and is shown only on that
		// row.
		if(location.identifier.equals(defaultLocation)){
			viewHolder.emailView.setVisibility(View.VISIBLE);			
		} else {
			viewHolder.emailView.setVisibility(View.GONE);
		}
		
		//Set distance if it was passed, otherwise place an empty string
		if(distance == -1.0){
			viewHolder.subtitleView.setText("");
		} else if(Locale.getDefault().getCountry().equals("US")){
			//more than a mile shows miles, otherwise yards
			if(distance > 1609.344){
				viewHolder.subtitleView.setText(String.format("%.1f mi", distance / 1609.344));
			} else {
				viewHolder.subtitleView.setText(String.format("%.0f yd", distance / 0.9144));
			}
		} else if(distance > 1000.0){
			viewHolder.subtitleView.setText(String.format("%.1f km", distance / 1000.0));
		} else {
			viewHolder.subtitleView.setText(String.format("%.0f m", distance));
		}
		
		//For displaying open/close times
		LocationInfo locationInfo = location.location;
		// Child rows are cleared first because a recycled row still holds the hours added for its
		// earlier location.
		viewHolder.detailsLayout.removeAllViews();
		if(locationInfo != null){
    		//get a handle on today so we know what hours to match
    		Calendar c = Calendar.getInstance(); 
    		int day = c.get(Calendar.DAY_OF_WEEK);
    		//DAY_OF_WEEK starts at 1 for Sunday; shift so that Monday is 0
    		day = (day + 5) % 7;
    		ArrayList<Department> departments = locationInfo.departments;
    		if(departments.size() > 0){
    			LayoutInflater inflater = null;
    			String departmentFormat = viewHolder.detailsLayout.getContext().getString(R.string.location_department);
    			//iterate all departments. each dept has a name and times list
    			for(Department department : departments){
    				ArrayList<DepartmentHours> departmentsHours = department.hours;
    				//get times for each dept and display the name and times
    				for(DepartmentHours day_hours : departmentsHours){
    					String departmentName = department.name;
						departmentName = String.format(departmentFormat, departmentName);
    					// hours is read by the Monday-based index. For example, Sunday (1) becomes
    					// 6. A list without an entry for today adds no row.
    					if (day_hours.hours.size() <= day) {
    						continue;
    					}
    					String hours = (String) day_hours.hours.get(day);
						ViewGroup layout = viewHolder.detailsLayout;
						// The inflater is created once per bind, and only when a first hours row
						// is actually added.
						if(inflater == null){
							inflater = LayoutInflater.from(layout.getContext()); 
						}
						// Add the record view
						View newView = inflater.inflate(R.layout.store_locator_list_item_child, layout, false);
						FMSTextView label = (FMSTextView) newView.findViewById(R.id.item_label);
						label.setText(departmentName);
						FMSTextView valsSeparatedByAmp = (FMSTextView) newView.findViewById(R.id.item_vals_sep_by_amp);
						valsSeparatedByAmp.setText(hours);
						layout.addView(newView);
    				}
    			}
    		}
		}
	}
	
	/**
	 * Location mode uses kind 1. The argument roles are the reverse of the notification
	 * constructor: owner is the app data and host is the fragment.
	 */
	public NotificationsAdapter(TPAppData context, StoreLocationsFragment host, ArrayList items) {
		this.kind = 1;
		this.owner = context;
		this.host = host;
		this.items = items;
	}
	
	@Override
	public final int getCount() {
		// Both branches here, in getItem and in getItemId return the same values, so none of them
		// depend on kind; item ids are simply positions.
		switch (kind) {
		default:  
			return this.items.size();
		case 0:  
			return this.items.size();
		}
	}

	@Override
	public final Object getItem(int pos) {
		switch (kind) {
		default:  
			return this.items.get(pos);
		case 0:  
			return this.items.get(pos);
		}
	}

	@Override
	public final long getItemId(int pos) {
		switch (kind) {
		default:  
			return pos;
		case 0:  
			return pos;
		}
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		switch (kind) {
		default: {
			View rowview = null;
			LocatorItemViews vh;
			if (convertView == null){
					vh = new LocatorItemViews();
					rowview = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_locator_list_item, parent, false);
					
					// a taggging pattern. stuff pointer to the view holder inside the tag of the
					// view, and it comes back with the view when it's asked for again
					rowview.setTag(vh);
					vh.titleView = (FMSTextView) rowview.findViewById(R.id.row_title);
					vh.subtitleView = (FMSTextView) rowview.findViewById(R.id.row_subtitle);
					vh.phoneView = (FMSTextView) rowview.findViewById(R.id.row_phone);
					vh.emailView = (FMSTextView) rowview.findViewById(R.id.row_email);
					vh.detailsLayout = (LinearLayout) rowview.findViewById(R.id.details_layout);
			} else {
				vh = (LocatorItemViews) convertView.getTag();
				rowview = convertView;
			}
			// Binding errors are printed and swallowed, so the row is returned even if only partly
			// filled.
			try {
				bindLocationRow(pos, vh);
			} catch (Exception err) {
				err.printStackTrace();
			}
			return rowview;
		}
		case 0: {
			View rowview = null;
			NotificationViewHolder vh;
			if (convertView == null) {
					vh = new NotificationViewHolder();
					final FragmentActivity activity = (FragmentActivity) this.host;
					LayoutInflater vi = LayoutInflater.from(activity);
					if (vi != null) {
						rowview = vi.inflate(R.layout.notifications_list_item,
								parent, false);
						vh.actionButton = (FMSButton) rowview
								.findViewById(R.id.notification_action);
						vh.titleView = (FMSTextView) rowview
								.findViewById(R.id.notification_title);
						vh.messageView = (FMSTextView) rowview
								.findViewById(R.id.notification_message);
						vh.dateView = (FMSTextView) rowview
								.findViewById(R.id.notification_date);
						vh.iconView = (ImageView) rowview
								.findViewById(R.id.notification_icon);
						rowview.setTag(vh);
					}

			} else {
				vh = (NotificationViewHolder) convertView.getTag();
				rowview = convertView;
			}

			try {
				bindNotificationRow(pos, rowview, vh);
			} catch (Exception err) {
				err.printStackTrace();
			}
			return rowview;
		}
		}
	}
}
