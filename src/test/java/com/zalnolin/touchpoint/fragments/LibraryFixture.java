package com.zalnolin.touchpoint.fragments;

import app.dispatch2.LibraryManager;

import com.zalnolin.touchpoint.model.TPAppData;

import org.json.JSONObject;

import java.util.UUID;

/** Feeds an index to the app's library the way a fetched index reaches it. */
final class LibraryFixture {

    private LibraryFixture() {
    }

    /** A document entry; extra is more JSON members (with a leading comma) or "". */
    static String doc(String id, String docType, String title, String extra) {
        return "{\"identifier\":\"" + id + "\",\"docType\":\"" + docType + "\",\"title\":\"" + title
                + "\",\"description\":\"\",\"dateCreated\":\"2026-03-01T08:00:00Z\",\"assets\":{}" + extra + "}";
    }

    static TPAppData load(String categories, String documents) throws Exception {
        JSONObject index = new JSONObject("{\"identifier\":\"" + UUID.randomUUID()
                + "\",\"language\":\"en\",\"asset-base-url\":\"https://assets.example/\",\"categories\":["
                + categories + "],\"documents\":[" + documents + "]}");
        LibraryManager manager = LibraryManager.sharedInstance();
        LibraryManager.updateLibraryWithJSON(manager, index);
        return (TPAppData) manager.library;
    }
}
