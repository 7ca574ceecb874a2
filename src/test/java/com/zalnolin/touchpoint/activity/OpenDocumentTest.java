/*
 * Checks that opening each kind of library document through the main activity shows the matching
 * viewer fragment. The test feeds a small index of five documents to the shared library manager
 * and shows the signed-in main screen. It then opens the documents one by one through the open
 * helper, which reports the class of whatever fragment ends up current.
 */
package com.zalnolin.touchpoint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.dispatch2.LibraryManager;

import com.zalnolin.touchpoint.fragments.ImageViewerFragment;
import com.zalnolin.touchpoint.fragments.MainActivityTask;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.VideoPlaybackFragment;
import com.zalnolin.touchpoint.fragments.WebDocumentFragment;

import documents.Document;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class OpenDocumentTest {

    /**
     * Builds one document entry as JSON text, using the identifier as its title and asset file
     * name too, so "od-pdf" gets the asset "od-pdf.bin". extra is pasted just before the closing
     * brace, so it must be empty or start with a comma.
     */
    private static String doc(String id, String docType, String extra) {
        return "{\"identifier\":\"" + id + "\",\"docType\":\"" + docType + "\",\"title\":\"" + id
                + "\",\"description\":\"\",\"dateCreated\":\"2026-03-01T08:00:00Z\",\"assets\":{\"document\":\"" + id + ".bin\"}" + extra + "}";
    }

    /**
     * Opens by identifier with no further options and returns null when no fragment is current,
     * which is how the last assertion tells that nothing was shown.
     */
    private static Class<?> open(TPMainActivity activity, String id) {
        activity.openDocument(Document.documentWithIdentifier(id), null, null);
        // Draining the main looper lets the posted fragment change finish before currentFragment
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Any viewer that does show must have been handed this document's identifier under
        // "documentId".
        if (activity.currentFragment != null) {
            assertEquals(id, activity.currentFragment.getArguments().getString("documentId"));
        }
        return activity.currentFragment == null ? null : activity.currentFragment.getClass();
    }

    @Test
    public void eachDocumentKindOpensInItsViewer() throws Exception {
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class).setup().get();
        // The library identifier is a fresh UUID on each run; the documents array holds the five
        // entries built by doc.
        LibraryManager.updateLibraryWithJSON(LibraryManager.sharedInstance(), new JSONObject(
                "{\"identifier\":\"" + UUID.randomUUID() + "\",\"language\":\"en\","
                        + "\"asset-base-url\":\"https://assets.example/\",\"documents\":["
                        + doc("od-pdf", "pdf", "") + "," + doc("od-image", "image", "") + ","
                        + doc("od-video", "video", ",\"streamingURL\":\"https://assets.example/v.m4v\"") + ","
                        + doc("od-html", "html", ",\"documentURL\":\"file:///android_asset/page.html\"") + ","
                        + doc("od-text", "file", ",\"mimeType\":\"text/plain\"") + "]}"));
        // The main screen (split view with the library) as shown once signed in.
        new MainActivityTask(activity, 8).run();
        // The looper is drained so the main screen is fully in place before the first document
        // opens into it.
        shadowOf(Looper.getMainLooper()).idle();

        // Each call opens into the same activity, so each assertion sees only the fragment the
        // latest open left current.
        assertEquals(PdfViewerFragment.class, open(activity, "od-pdf"));
        assertEquals(ImageViewerFragment.class, open(activity, "od-image"));
        assertEquals(VideoPlaybackFragment.class, open(activity, "od-video"));
        assertEquals(WebDocumentFragment.class, open(activity, "od-html"));
        // A file of a type with no viewer shows nothing.
        assertNull(open(activity, "od-text"));
    }
}
