/*
 * Plain holder for the icon, title, message, date and action views of one notification row, with
 * no behavior of its own.
 */
package com.zalnolin.fmslib.notifications;

import android.widget.ImageView;

import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSTextView;

public final class NotificationViewHolder {
    public ImageView iconView;
    public FMSTextView titleView;
    public FMSTextView messageView;
    public FMSTextView dateView;
    public FMSButton actionButton;
}
