/*
 * Lists the bookmarks of the library currently held by LibraryManager, or an empty view when there
 * are none. onViewCreated finds the views, attaches a BookmarkListAdapter and fills it, and f0
 * refills it later. A refill clears the adapter and adds matching bookmarks; updateVisibility then
 * switches between the list and the empty view, and sortItems orders rows by sortAscending. All
 * three helpers read fields that onViewCreated sets, and onViewCreated leaves them unset when
 * there is no activity.
 */
package com.zalnolin.touchpoint.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSSegmentedControl;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.TPAppData;

import androidx.core.content.ContextCompat;
import app.dispatch.CallbackAdapter;
import app.dispatch2.LibraryManager;
import androidx.core.content.res.ResourcesCompat;
import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Lists the bookmarks that belong to the current library.
 */
public class ItemListFragment extends BaseMainFragment {

	public ListView listView;
	public LinearLayout emptyView;
	public FMSSegmentedControl segmentedControl;
	public View rootView;
	/**
	 * True selects ItemComparator kind 0 and false selects kind 1; nothing in this class changes
	 * it.
	 */
	public boolean sortAscending = true;

	public final void updateVisibility() {
		RelativeLayout containerView = rootView.findViewById(R.id.container_view);
		FragmentActivity context = getActivity();
		// The background color is only set when getActivity() returns an activity.
		if (context != null) {
			containerView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_background_color));
		}

		BookmarkListAdapter listAdapter = (BookmarkListAdapter)listView.getAdapter();
		// A missing adapter counts as empty. The segmented control is hidden along with the list,
		// so it appears only when there are rows.
		if (listAdapter == null || listAdapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			segmentedControl.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
		else {
			emptyView.setVisibility(View.GONE);
			segmentedControl.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	public final void sortItems() {
		BookmarkListAdapter listAdapter = (BookmarkListAdapter)listView.getAdapter();
		// Does nothing when no adapter has been set.
		if (listAdapter == null) return;

		if (sortAscending) {
			listAdapter.sort(new ItemComparator(0));
		}
		else {
			listAdapter.sort(new ItemComparator(1));
		}
	}

	public final void reloadItems() {
		BookmarkListAdapter listAdapter = (BookmarkListAdapter)listView.getAdapter();
		if (listAdapter == null) return;

		// Clearing first stops a reload from adding rows a second time.
		listAdapter.clear();
		TPAppData appData = (TPAppData)LibraryManager.sharedInstance().library;
		// The TreeSet drops bookmarks that compare equal and keeps the rest in natural order until
		// sortItems re-sorts the adapter.
		TreeSet<Bookmark> bookmarks = new TreeSet<>();
		for (Bookmark bookmark : (TreeSet<Bookmark>)Bookmark.loadAll()) {
			// Keeps a bookmark only when its library id equals the current library's id; a
			// bookmark without a library or id throws here.
			if (bookmark.library.id.equals(appData.id)) bookmarks.add(bookmark);
		}
		listAdapter.addAll(bookmarks);
	}

	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_item_list, container, false);
		return rootView;
	}

	@Override public final void f0() {
		// The base resume runs before the list is refreshed.
		super.f0();
		// Reloading comes before sorting here, so the newly added rows end up ordered, and
		// updateVisibility sees the new row count.
		reloadItems();
		updateVisibility();
		sortItems();
	}

	@Override public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentActivity context = getActivity();
		// Without an activity no views are looked up, so listView, segmentedControl and emptyView
		// stay null.
		if (context == null) return;

		String title = getString(R.string.bookmarked_items);
		FMSNavigationBar navigationBar = view.findViewById(R.id.navigation_bar);
		navigationBar.setTitle(title);

		ArrayList<BarButtonItem> buttonItems = new ArrayList<>();
		Drawable sortIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.i_sort, null);
		BarButtonItem sortButton = new BarButtonItem(context, sortIcon, new ClickHandler2(4, this));
		buttonItems.add(sortButton);

		navigationBar.setRightItems(buttonItems);

		listView = rootView.findViewById(R.id.list_view);
		listView.setAdapter(new BookmarkListAdapter(this, context));

		segmentedControl = rootView.findViewById(R.id.segmented_control);
		segmentedControl.setOnValueChangedListener(new CallbackAdapter(15, this));

		emptyView = rootView.findViewById(R.id.empty_view);
		// In this order the sort runs while the adapter is still empty. The rows that reloadItems
		// adds keep the bookmark set's order until the next sortItems call.
		sortItems();
		reloadItems();
		updateVisibility();
		FMSTextView emptyViewTextView = rootView.findViewById(R.id.label_empty);
		emptyViewTextView.setText(R.string.bookmarked_empty);

		listView.setOnItemClickListener(new ListItemClickListener(0, this));
	}
}
