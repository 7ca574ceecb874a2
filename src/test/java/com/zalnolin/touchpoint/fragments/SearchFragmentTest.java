/*
 * Checks what a search term finds: documents match by title or keyword, regardless of case or runs
 * of spaces, and documents marked hidden from search never show. It loads four documents and shows
 * a SearchFragment with the term in its arguments. It polls until the results list is visible,
 * then reads document titles from the adapter.
 */
package com.zalnolin.touchpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import documents.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void termFindsTitlesAndKeywordsButNotHiddenItems() throws Exception {
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class).setup().get();
        // "Spring price  list" has two spaces, so it matches only if runs of whitespace are
        // treated alike. sf-care matches through its keyword, sf-old carries the hide flag, and
        // sf-map has no match.
        LibraryFixture.load("",
                LibraryFixture.doc("sf-price", "pdf", "Spring price  list", "") + ","
                        + LibraryFixture.doc("sf-care", "file", "Care guide", ",\"keywords\":[\"Price list\"]") + ","
                        + LibraryFixture.doc("sf-old", "pdf", "Old price list",
                                ",\"metadata\":{\"hide-from-search-results\":\"true\"}") + ","
                        + LibraryFixture.doc("sf-map", "image", "Store map", ""));

        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        // Case and runs of whitespace do not matter.
        args.putString("term", "PRICE list");
        fragment.setArguments(args);
        activity.setRootFragment2(fragment);
        shadowOf(Looper.getMainLooper()).idle();

        // The filter runs on its own thread and publishes on the main looper.
        for (int i = 0; i < 250 && fragment.resultsList.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = fragment.resultsList.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(((Document) adapter.getItem(i)).title());
        // Two of the four documents match: one by keyword, one by title. The hidden one and the
        // unrelated one are left out.
        assertEquals(List.of("Care guide", "Spring price  list"), titles);
        // Once there are results, the no-results layout stays gone.
        assertEquals(View.GONE, fragment.noResultsLayout.getVisibility());
    }
}
