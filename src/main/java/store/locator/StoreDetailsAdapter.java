/*
 * Supplies the rows of a store-details list. getCount reports three sections, or four when the
 * store's location has a non-empty serviceList, and getView inflates a new view for each position
 * without reusing the one passed in. Position 0 shows name, distance, address and today's hours,
 * plus the directions and default-store actions; 1 lists each department's hours per weekday; 2
 * lists department phones, emails and faxes; and 3 holds custom fields. Sections 1 to 3 leave
 * their dropdown box GONE. The click listeners and callbacks read hostContext, store, session and
 * details through this adapter's public fields, and UiRunnable calls notifyDataSetChanged to
 * rebuild the rows.
 */
package store.locator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.TPAppData;
import com.google.android.gms.maps.model.LatLng;

import androidx.core.content.ContextCompat;

import app.util.DistanceUtils;
import app.locations.StoreLocatorFragment;
import contacts.ContactDetail;
import contacts.Department;
import contacts.DepartmentHours;
import contacts.LocationInfo;
import contacts.LocationSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public final class StoreDetailsAdapter extends BaseAdapter {

    /**
     * The fragment's activity, captured once in the constructor and used for inflating, strings,
     * starting activities and finishing.
     */
    public final FragmentActivity hostContext;
    public final TPAppData store;
    public final StoreLocatorFragment session;
    /**
     * Not final and may be replaced; getCount tolerates null here, but getView dereferences it
     * without a check.
     */
    public LocationSummary details;

    /**
     * Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT. Unit 0 is
     * TypedValue.COMPLEX_UNIT_PX, so the dimension resource is applied in pixels, and the vertical
     * padding of 10 is also in pixels.
     */
    public static FMSTextView createSectionHeader(final Context context, final String text)
    {
        final FMSTextView header = new FMSTextView(context, null);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        header.setLayoutParams(layoutParams);
        header.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        header.setTextSize(0, context.getResources().getDimension(R.dimen.font_size_normal));
        header.setText(text);
        header.setPadding(0, 10, 0, 10);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        return header;
    }

    public StoreDetailsAdapter(final TPAppData store, final StoreLocatorFragment storeloc, final LocationSummary locInfo)
    {
        this.store = store;
        this.session = storeloc;
        // getActivity returns null while the fragment is not attached, and that null would be
        // kept.
        this.hostContext = storeloc.getActivity();
        this.details = locInfo;
    }


    @Override
    public final int getCount()
    {
        LocationSummary details = this.details;
        // The fourth section exists only when details, its location and a non-empty serviceList
        // are all present.
        boolean hasExtras = details != null && details.location != null && !details.location.serviceList.isEmpty();
        if (hasExtras)
            return 4;
        else
            return 3;
    }

    @Override
    public final Object getItem(int i)
    {
        // Rows carry no item objects, and each row id equals its position.
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // The view argument is never reused: every case inflates a fresh layout, so each call
        // rebuilds its section from details.
        LayoutInflater layoutInflater = LayoutInflater.from(this.hostContext);
        final StoreLocatorFragment session = this.session;
        final StoreDetailsAdapter adapter = this;
        final Context hostContext = this.hostContext;
        switch (position)
        {
            case 0:
            {
                // Inflated against viewGroup without attaching, so the parent's layout params
                // apply while the list adds the view itself.
                view = layoutInflater.inflate(R.layout.tp_locator_store_info_section, viewGroup, false);
                FMSTextView storeName = view.findViewById(R.id.tp_store_locator_name);
                storeName.setText(this.details.name);
                FMSTextView storeDistance = view.findViewById(R.id.tp_store_locator_distance);
                double meters;
                try {
                    final LatLng detailLocation = this.details.coordinates;
                    // Any failure here, such as a missing current location, falls to -1, and that
                    // value blanks the distance text below.
                    meters = DistanceUtils.distanceBetween(session.currentLocation, detailLocation);
                } catch (Exception e) {
                    meters = -1;
                }

                if (meters == -1)
                {
                    storeDistance.setText("");
                }
                else
                {
                    final Locale locale = Locale.getDefault();
                    final String locCountry = locale.getCountry();
                    // Only country US gets miles and yards; every other locale, including one with
                    // an empty country, gets metric units.
                    final boolean isUS = locCountry.equals("US");

                    if (isUS)
                    {
                        // 1609.344 m is one mile and 0.9144 m is one yard. For example, 2414 m
                        // gives 1.5 mi, while 800 m gives about 874.9, shown as 875 yd; exactly
                        // one mile still shows 1760 yd.
                        if (meters > 1609.344)
                        {
                            double miles = meters / 1609.344;
                            storeDistance.setText(String.format("%.1f mi", miles));
                        }
                        else
                        {
                            double yards = meters / .9144;
                            storeDistance.setText(String.format("%.0f yd", yards));
                        }
                    }
                    else
                    {
                        // 1500 m shows as 1.5 km, while exactly 1000 m stays 1000 m. String.format
                        // uses the default locale here, so the decimal separator may be a comma.
                        if (meters > 1000)
                        {
                            meters /= 1000;
                            storeDistance.setText(String.format("%.1f km", meters));
                        }
                        else
                        {
                            storeDistance.setText(String.format("%.0f m", meters));
                        }
                    }
                }
                FMSTextView storeAddress = view.findViewById(R.id.tp_store_locator_address);
                String fullAddress = this.details.address;
                // Keeps the first two comma-separated parts on two lines, so "12 Main St,
                // Springfield, IL" becomes "12 Main St" over "Springfield" and later parts are
                // dropped; text without a comma is shown unchanged.
                String[] addrParts = fullAddress.split(",");
                String formattedAddress = fullAddress;
                if (addrParts.length > 1)
                {
                    formattedAddress = addrParts[0].trim() + "\n" + addrParts[1].trim();
                }
                storeAddress.setText(formattedAddress);
                final LocationInfo locationInfo = this.details.location;
                if (locationInfo != null)
                {
                    // Today's hours for every department are appended here in department order,
                    // then entry order.
                    LinearLayout hoursBox = view.findViewById(R.id.tp_store_locator_details);
                    // Calendar.getInstance uses the device's default time zone and locale to find
                    // today.
                    final Calendar calendar = Calendar.getInstance();
                    // Today as a Monday-based index (DAY_OF_WEEK is 1 for Sunday)
                    final int adjustedDowIndex = (calendar.get(7) + 5) % 7;
                    // Departments whose hours list is null are skipped here, unlike in section 1.
                    final ArrayList<Department> departments = locationInfo.departments;
                    for (final Department dept : departments) {
                        final ArrayList<DepartmentHours> departmentHours = dept.hours;
                        if (departmentHours != null) {
                            for (final DepartmentHours dayHours : departmentHours) {
                                final ArrayList<String> hours = dayHours.hours;
                                // A list without an entry for today adds no row for that entry.
                                if (hours.size() > adjustedDowIndex) {
                                    final LinearLayout dayRow = (LinearLayout) layoutInflater
                                            .inflate(R.layout.tp_locator_store_hours_row, hoursBox, false);
                                    // Needs a Monday-first entry for today, e.g. Sunday gives
                                    // (1+5)%7 = 6, so a shorter list is skipped above.
                                    final String hoursText = hours.get(adjustedDowIndex);
                                    final FMSTextView dayLabel = dayRow.findViewById(R.id.tp_store_hours_daysvalue);
                                    final FMSTextView hoursLabel = dayRow.findViewById(R.id.tp_store_hours_timevalue);
                                    final Context rowContext = dayRow.getContext();
                                    // The format string receives the entry's name, one row per
                                    // entry that has a value for today.
                                    final String formattedDay = rowContext.getString(R.string.store_hours_format);
                                    dayLabel.setText(String.format(formattedDay, dayHours.name));
                                    hoursLabel.setText(hoursText);
                                    hoursBox.addView((View) dayRow);
                                }
                            }
                        }
                    }
                }

                LinearLayout mapForm = view.findViewById(R.id.tp_directions);
                // Kind 0 opens map directions to details.coordinates.
                ActionClickListener mapClickHandler = new ActionClickListener(adapter, 0);
                mapForm.setOnClickListener(mapClickHandler);
                FMSTextView defaultStoreText = view.findViewById(R.id.tp_default_store_check_mark);
                LinearLayout setDefaultForm = view.findViewById(R.id.tp_set_default);
                // The store already set as default shows a check mark instead of the set-default
                // row; calling equals on identifier requires it to be non-null.
                if (this.details.identifier.equals(adapter.store.getDefaultLocationId()))
                {
                    defaultStoreText.setVisibility(View.VISIBLE);
                    setDefaultForm.setVisibility(View.GONE);
                }
                else
                {
                    defaultStoreText.setVisibility(View.GONE);
                    setDefaultForm.setVisibility(View.VISIBLE);
                    // Outside fill and select mode, the row saves the default immediately through
                    // kind 1.
                    ActionClickListener setDefaultClick = new ActionClickListener(adapter, 1);
                    setDefaultForm.setOnClickListener(setDefaultClick);
                    if (session.locationsMode != null)
                    {
                        FMSTextView setDefaultText = setDefaultForm.findViewById(R.id.tp_locator_label);
                        String currentMode = session.locationsMode;
                        // In fill or select mode the label changes and the listener is replaced by
                        // kind 2, which asks for confirmation in a dialog; any other non-null mode
                        // keeps kind 1.
                        boolean actionableMode = currentMode.equals("fill") || currentMode.equals("select");
                        if (actionableMode)
                        {
                            if (currentMode.equals("fill"))
                                setDefaultText.setText(hostContext.getString(R.string.select_store_to_fill));
                            else
                                setDefaultText.setText(hostContext.getString(R.string.select_store_to_return));
                            ActionClickListener selectClickHandler = new ActionClickListener(adapter, 2);
                            setDefaultForm.setOnClickListener(selectClickHandler);
                        }
                    }
                }
                break;
            }
            case 1:
            {
                view = layoutInflater.inflate(R.layout.tp_locator_store_hours, viewGroup, false);
                ViewGroup moreDetailsBox = view.findViewById(R.id.store_locator_dropdown_layout);

                final LocationInfo locationInfo = this.details.location;
                if (locationInfo != null)
                {
                    final ArrayList<Department> departments = locationInfo.departments;
                    for (final Department dept : departments)
                    {
                        final ArrayList<DepartmentHours> departmentHours = dept.hours;
                        // Each non-null entry gets a heading with its name and one row per name in
                        // R.array.week_days, pairing the i-th name with the i-th hours string.
                        for (final DepartmentHours dayHours : departmentHours)
                        {
                            if (dayHours != null)
                            {
                                FMSTextView weekdaysSectionHeading = createSectionHeader(moreDetailsBox.getContext(), dayHours.name);
                                moreDetailsBox.addView((View)weekdaysSectionHeading);
                                final ArrayList<String> hoursList = dayHours.hours;
                                // Read again for each entry; the array's length sets how many rows
                                // each heading gets.
                                final String[] weekDays = hostContext.getResources().getStringArray(R.array.week_days);
                                for (int ii = 0; ii < weekDays.length; ii += 1)
                                {
                                    String text;
                                    try
                                    {
                                        // A list shorter than the week-day array throws here, and
                                        // the miss is logged and replaced by the no-hours text.
                                        // For example, five hours strings against seven names
                                        // leave the last two rows showing that text.
                                        text = hoursList.get(ii);
                                    }
                                    catch (Exception ex)
                                    {
                                        Log.e(Application.appId, "TPStoreLocatorDetailsAdapter.getView: Store " + this.details.identifier + ": " + ex);
                                        text = hostContext.getString(R.string.tp_locator_no_hours);
                                    }
                                    LinearLayout linearLayout = (LinearLayout)layoutInflater.inflate(R.layout.tp_locator_key_value_row, moreDetailsBox, false);
                                    FMSTextView keyView = (FMSTextView)linearLayout.findViewById(R.id.tp_locator_key);
                                    String dayName = weekDays[ii];
                                    keyView.setText(dayName);
                                    FMSTextView valueView = (FMSTextView)linearLayout.findViewById(R.id.tp_locator_value);
                                    valueView.setText(text);
                                    moreDetailsBox.addView((View)linearLayout);
                                }
                            }
                        }
                    }
                }
                // Filled while the box is still shown, then collapsed.
                moreDetailsBox.setVisibility(View.GONE);
                break;
            }
            case 2:
            {
                view = layoutInflater.inflate(R.layout.tp_locator_store_phones, viewGroup, false);
                // Same id as in section 1, but looked up inside this section's own inflated
                // layout.
                final ViewGroup contactsBox = view.findViewById(R.id.store_locator_dropdown_layout);
                contactsBox.setVisibility(View.GONE);
                LocationInfo locationInfo2 = this.details.location;
                if (locationInfo2 != null)
                {
                    ArrayList<Department> departments2 = locationInfo2.departments;
                    for (Department dept : departments2)
                    {
                        // All three contact lists must be non-null for the size checks below.
                        ArrayList<ContactDetail> phones = dept.getPhoneDetails();
                        ArrayList<ContactDetail> emails = dept.getEmailDetails();
                        ArrayList<ContactDetail> faxes = dept.getFaxDetails();
                        // A department gets a heading only if it has at least one contact, and its
                        // rows follow in phone, email, fax order.
                        if (phones.size() > 0 || emails.size() > 0 || faxes.size() > 0)
                        {
                            FMSTextView deptNameLabel = createSectionHeader(contactsBox.getContext(), dept.name);
                            contactsBox.addView((View)deptNameLabel);
                            for (ContactDetail phone : phones)
                            {
                                LinearLayout phoneLayout = (LinearLayout) layoutInflater.inflate(R.layout.tp_locator_contact_row, contactsBox, false);
                                FMSTextView phoneType = (FMSTextView)phoneLayout.findViewById(R.id.tp_locator_label);
                                String phoneTypeText = phone.type;
                                phoneType.setText(phoneTypeText);
                                FMSTextView phonenumView = phoneLayout.findViewById(R.id.tp_locator_contact_value);
                                phonenumView.setText(phone.value);
                                Resources phoneValueResources = hostContext.getResources();
                                int phoneValueColor = phoneValueResources.getColor(R.color.colorLink);
                                phonenumView.setTextColor(phoneValueColor);
                                // Kind 1 dials the number read from this view when tapped.
                                ContactClickListener phoneValueClickListener = new ContactClickListener(adapter, phonenumView, 1);
                                phonenumView.setOnClickListener(phoneValueClickListener);
                                contactsBox.addView((View) phoneLayout);
                            }
                            for (ContactDetail email : emails)
                            {
                                LinearLayout emailLayout = (LinearLayout) layoutInflater.inflate(R.layout.tp_locator_contact_row, contactsBox, false);
                                FMSTextView emailType = (FMSTextView)emailLayout.findViewById(R.id.tp_locator_label);
                                String emailTypeText = email.type;
                                emailType.setText(emailTypeText);
                                FMSTextView emailValueView = emailLayout.findViewById(R.id.tp_locator_contact_value);
                                emailValueView.setText(email.value);
                                Resources resources = hostContext.getResources();
                                int color = resources.getColor(R.color.colorLink);
                                emailValueView.setTextColor(color);
                                // Kind 0 starts an email to the address read from this view.
                                ContactClickListener clickHandler = new ContactClickListener(adapter, emailValueView, 0);
                                emailValueView.setOnClickListener(clickHandler);
                                contactsBox.addView((View) emailLayout);
                            }
                            for (ContactDetail fax : faxes)
                            {
                                LinearLayout faxLayout = (LinearLayout) layoutInflater.inflate(R.layout.tp_locator_contact_row, contactsBox, false);
                                FMSTextView faxType = (FMSTextView)faxLayout.findViewById(R.id.tp_locator_label);
                                String faxTypeText = fax.type;
                                faxType.setText(faxTypeText);
                                FMSTextView faxValueView = faxLayout.findViewById(R.id.tp_locator_contact_value);
                                // Fax values get neither the link color nor a click handler.
                                faxValueView.setText(fax.value);
                                contactsBox.addView((View) faxLayout);
                            }
                        }
                    }
                }
                break;
            }
            case 3:
            {
                // Requested only when getCount returns 4, that is, when serviceList is non-empty.
                view = layoutInflater.inflate(R.layout.tp_locator_store_custom_fields, viewGroup, false);
                final ViewGroup customFieldsBox = view.findViewById(R.id.store_locator_dropdown_layout);
                customFieldsBox.setVisibility(View.GONE);
                final LocationInfo locationInfo = this.details.location;
                if (locationInfo != null)
                {
                    // Custom fields cannot be shown: the first entry always ends in an exception
                    Iterator extrasIterator = locationInfo.serviceList.iterator();
                    if (extrasIterator.hasNext())
                    {
                        if (extrasIterator.next() == null)
                        {
                            FMSTextView fieldView = (FMSTextView) ((LinearLayout) layoutInflater.inflate(R.layout.tp_locator_custom_field_row, customFieldsBox, false)).findViewById(R.id.tp_locator_custom_field);
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                break;
            }
            default:
            {
                // Positions outside 0 to 3 yield a null view.
                view = null;
            }
        }
        return view;
    }
}
