/*
 * Checks the bookmark list's two sort orders. It loads three documents and replaces the saved
 * bookmarks with one per document at fixed dates. It then shows the list as root and reads the
 * titles before and after tapping the sort control's date segment.
 */
package com.zalnolin.touchpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import app.ui.DebouncedClickListener;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Bookmark;

import documents.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemListFragmentTest {

    /**
     * Reads titles in adapter order; each adapter item is a Bookmark.
     */
    private static List<String> titles(ItemListFragment fragment) {
        ListAdapter adapter = fragment.listView.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(((Bookmark) adapter.getItem(i)).document.title());
        return titles;
    }

    @Test
    public void bookmarksSortByTitleThenNewestFirst() throws Exception {
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class).setup().get();
        LibraryFixture.load("",
                LibraryFixture.doc("bm-a", "pdf", "apple guide", "") + ","
                        + LibraryFixture.doc("bm-b", "pdf", "Banana chart", "") + ","
                        + LibraryFixture.doc("bm-c", "image", "cherry list", ""));
        // All three adds go through separate calls yet must all show, so each call to loadAll
        // returns the same list.
        Bookmark.loadAll().clear();
        // The dates are 3000, 1000 and 2000 ms, so by date the order is a, c, b, which differs
        // from the title order a, b, c and makes the two sorts tell apart.
        Bookmark.loadAll().add(new Bookmark(Document.documentWithIdentifier("bm-a"), new Date(3000L)));
        Bookmark.loadAll().add(new Bookmark(Document.documentWithIdentifier("bm-b"), new Date(1000L)));
        Bookmark.loadAll().add(new Bookmark(Document.documentWithIdentifier("bm-c"), new Date(2000L)));

        ItemListFragment fragment = new ItemListFragment();
        activity.setRootFragment2(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        // Titles sort ignoring case.
        assertEquals(List.of("apple guide", "Banana chart", "cherry list"), titles(fragment));
        assertEquals(View.VISIBLE, fragment.listView.getVisibility());

        // The sort control's segments come from its layout; the second sorts by date, newest first.
        assertEquals(List.of("Title", "Date"), fragment.segmentedControl.segmentTitles);
        // An earlier test's click may have left the shared debounce closed, its reset dropped
        // with that test's looper.
        DebouncedClickListener.clickAllowed = true;
        ((View) fragment.segmentedControl.segmentViews.get(1)).performClick();
        // Newest first: a at 3000, c at 2000, b at 1000.
        assertEquals(List.of("apple guide", "cherry list", "Banana chart"), titles(fragment));
    }
}
