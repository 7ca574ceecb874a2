/*
 * Groups the container, icon, title, subtitle and progress bar of one list row; every field is
 * public, mutable and null until assigned.
 */
package com.zalnolin.touchpoint.fragments;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalnolin.fmslib.ui.FMSTextView;

/**
 * Holds the views of a list row.
 */
public final class RowViewHolder {
	public RelativeLayout  container;
	public ImageView       icon;
	public FMSTextView     titleView;
	public FMSTextView     subtitleView;
	public ProgressBar    progressBar;
}
