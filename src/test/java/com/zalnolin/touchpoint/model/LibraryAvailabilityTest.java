/*
 * Loads one library index into the shared LibraryManager and checks how each document's
 * dependencies and availability window decide isAvailable. The auth ids are set first, the index
 * is parsed, and documents are looked up by identifier. The auth ids are then replaced and the
 * same documents are checked again, which shows that availability follows the manager's current
 * auth ids rather than the state at load time.
 */
package com.zalnolin.touchpoint.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.dispatch2.LibraryManager;

import documents.Document;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryAvailabilityTest {

    /**
     * The extra text is spliced in just before the closing brace, so it must be empty or start
     * with a comma.
     */
    private static String doc(String id, String extra) {
        return "{\"identifier\":\"" + id + "\",\"docType\":\"pdf\",\"title\":\"" + id + "\",\"description\":\"\","
                + "\"dateCreated\":\"2024-03-01T12:00:00Z\",\"assets\":{}" + extra + "}";
    }

    @Test
    public void indexDependenciesDecideWhichDocumentsAreAvailable() throws Exception {
        LibraryManager manager = LibraryManager.sharedInstance();
        // Starts from an empty auth-id list, so only documents with no auth-id gate can pass.
        LibraryManager.updateAuthIds(manager, false, new ArrayList());
        LibraryManager.updateLibraryWithJSON(manager, new JSONObject("{\"identifier\":\"avail-index-1\","
                + "\"language\":\"en\",\"asset-base-url\":\"https://services.example/assets\",\"documents\":["
                + doc("avail-open", "") + ","
                + doc("avail-members", ",\"deps\":[{\"type\":\"auth-id\",\"auth-id\":\"gold\"}]") + ","
                + doc("avail-expired", ",\"availability\":{\"start\":\"2000-01-01T00:00:00Z\",\"end\":\"2001-01-01T00:00:00Z\"}") + ","
                + doc("avail-paid", ",\"deps\":[{\"type\":\"iap\",\"p\":\"page.pro\",\"ub\":\"d\"}]") + ","
                + doc("avail-either", ",\"deps\":[{\"type\":\"any-of\",\"deps\":[{\"type\":\"platform\",\"platform\":\"ios\"},"
                        + "{\"type\":\"auth-id\",\"auth-id\":\"gold\"}]}]")
                + "]}"));

        assertTrue(Document.documentWithIdentifier("avail-open").isAvailable());
        assertFalse(Document.documentWithIdentifier("avail-members").isAvailable());
        // A document shut by a missing auth id is hidden as well as unavailable.
        assertFalse(Document.documentWithIdentifier("avail-members").isVisible());
        // The availability window closed in 2001, so this document stays shut whatever auth ids
        // are present, as the check at the end confirms.
        assertFalse(Document.documentWithIdentifier("avail-expired").isAvailable());
        // Billing answers unpaid: the purchase gate stays shut.
        assertFalse(Document.documentWithIdentifier("avail-paid").isAvailable());
        assertFalse(Document.documentWithIdentifier("avail-either").isAvailable());

        // The auth ids the service returns open the gated documents.
        LibraryManager.updateAuthIds(manager, false, new ArrayList(Arrays.asList("gold")));
        // Replacing the list with one that holds "gold" opens both the direct auth-id gate and the
        // any-of gate.
        assertTrue(Document.documentWithIdentifier("avail-members").isAvailable());
        assertTrue(Document.documentWithIdentifier("avail-either").isAvailable());
        assertFalse(Document.documentWithIdentifier("avail-expired").isAvailable());
    }
}
