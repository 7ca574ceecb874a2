/*
 * Checks that a category screen lists its items in the category's own order and drops items that
 * are filtered out. It loads an index with one category of three documents and shows a
 * CategoryFragment for that category as the root. It then reads each row's title back from the
 * list adapter.
 */
package com.zalnolin.touchpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Test
    public void listsTheVisibleItemsOfTheCategoryInOrder() throws Exception {
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class).setup().get();
        // The items are listed as b, hidden, a; cf-hidden depends on the "ios" platform, which is
        // what leaves it out of the list.
        LibraryFixture.load(
                "{\"identifier\":\"cf-cat\",\"title\":\"Guides\",\"description\":\"\",\"assets\":{},"
                        + "\"items\":[\"cf-b\",\"cf-hidden\",\"cf-a\"]}",
                LibraryFixture.doc("cf-a", "pdf", "Assembly", "") + ","
                        + LibraryFixture.doc("cf-b", "image", "Booth map", "") + ","
                        + LibraryFixture.doc("cf-hidden", "pdf", "Other platform",
                                ",\"deps\":[{\"type\":\"platform\",\"platform\":\"ios\"}]"));

        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", "cf-cat");
        fragment.setArguments(args);
        // The fragment becomes the activity's root, and draining the looper lets it build its
        // views.
        activity.setRootFragment2(fragment);
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter adapter = fragment.listView.getAdapter();
        // Three items minus the hidden one leaves 2 rows.
        assertEquals(2, adapter.getCount());
        // A throwaway parent for getView to inflate rows into.
        FrameLayout parent = new FrameLayout(activity);
        // Rows follow the category's order, b before a, not the alphabet, where "Assembly" would
        // come first.
        assertEquals("Booth map", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.button_title)).getText().toString());
        assertEquals("Assembly", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.button_title)).getText().toString());
    }
}
