package com.zalnolin.touchpoint.fragments;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolin.fmslib.ui.FMSTextView;

/**
 * Row views, stored as the list item tag by BookmarkListAdapter.
 */
public final class DocumentViewHolder {

	public FMSTextView dateView;
	public ImageView thumbnail;
	public ProgressBar progressBar;
	public FMSTextView titleView;
}
