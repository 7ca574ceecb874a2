/*
 * Mutable holder for one locator row's title, subtitle, phone and email text views and its details
 * layout.
 */
package store.locator;

import android.widget.LinearLayout;

import com.zalnolin.fmslib.ui.FMSTextView;

public final class LocatorItemViews
{
    public FMSTextView titleView;
    public FMSTextView subtitleView;
    public FMSTextView phoneView;
    public FMSTextView emailView;
    public LinearLayout detailsLayout;
}
