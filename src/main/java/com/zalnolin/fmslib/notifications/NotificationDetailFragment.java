/*
 * Shows one notification in full from its argument bundle, read by the keys title, message,
 * sentDate and url. The title view is hidden when the title is empty. The sent date, stored as a
 * string that DateUtils parses, fills a date line and a title bar subtitle. The action button
 * appears only when a URL is given.
 */
package com.zalnolin.fmslib.notifications;


import com.tornetec.tp.dakotashy.R;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.ClickHandler;
import app.ui.FMSFragment;

import titlebar.TitleBarHelper;

import app.util.DateUtils;

public class NotificationDetailFragment extends FMSFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notification_detail, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Precondition: the fragment must have been given an arguments bundle, since it is used
        // here without a null check.
        BaseBundle args = getArguments();
        FMSTextView titleView = (FMSTextView) view.findViewById(R.id.button_title);
        String title = args.getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        FMSTextView messageView = (FMSTextView) view.findViewById(R.id.notification_detail_message);
        messageView.setText(args.getString("message"));

        String sentDateISO = args.getString("sentDate");
        // When parsing falls back to the null default, the date view keeps its layout text and no
        // subtitle is set.
        Date sentDate = DateUtils.parseDateOrDefault(sentDateISO, null);
        if (sentDate != null) {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

            FMSTextView dateTextView = (FMSTextView) view.findViewById(R.id.notification_detail_date);
            dateTextView.setText(String.format(getResources().getString(R.string.notification_sent_date), dateFormat.format(sentDate), timeFormat.format(sentDate)));

            // 1000*60*60*24 = 86,400,000, which stays below 2^31, so the int arithmetic does not
            // overflow before widening to long.
            final long MILLISECONDS_PER_DAY = 1000 * 60 * 60 * 24;
            Date now = new Date();
            TitleBarHelper actions = getTitleBarHelper();
            // A notification sent 30 hours ago is 108,000,000 ms old, which exceeds one day, so
            // the subtitle shows the month and day. Anything up to 24 hours old shows only the
            // time.
            if ((now.getTime() - sentDate.getTime()) > MILLISECONDS_PER_DAY) {
                actions.setSubtitle(String.format(getResources().getString(R.string.notification_sent_on_day), new SimpleDateFormat("MMM d").format(sentDate)));
            } else {
                actions.setSubtitle(String.format(getResources().getString(R.string.notification_sent_at_time), timeFormat.format(sentDate)));
            }
        }

        FMSButton actionButton = (FMSButton) view.findViewById(R.id.notification_detail_action);
        String url = args.getString("url");

        // Without a URL the button is set to GONE, so it takes no space and no click handler is
        // attached.
        if (!TextUtils.isEmpty(url)) {
            actionButton.setOnClickListener(new ClickHandler(1, this, url));
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }
}
