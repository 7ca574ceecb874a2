/*
 * Keeps the app's bookmarks as one lazily loaded, sorted set that is read from and written back to
 * TPBookmarks.json in the session's documents directory. Each bookmark links a document, its
 * library and the time it was added. Creating one registers it with the document and with the
 * library's sortedImages set. find and save both call loadAll first, so the file is read once and
 * later calls reuse the set until bookmarks is set back to null. save rewrites the whole file from
 * the in-memory set.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;
import android.util.Log;

import com.tornetec.tp.dakotashy.Application;

import app.util.DateUtils;
import app.util.StorageDirs;

import documents.Document;
import session.AppSession;

import java.io.File;
import java.util.Date;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Bookmark implements Comparable {

    /**
     * Shared set of all bookmarks, null until loadAll runs. Ordering and duplicate detection come
     * from compareTo.
     */
    public static TreeSet bookmarks;

    public final TPAppData library;
    public final Document document;
    public final Date dateAdded;

    /**
     * Used when restoring from JSON. The library is taken from the document itself and the stored
     * date is kept.
     */
    public Bookmark(Document doc, Date date){
        this.library = doc.library();
        this.document = doc;
        this.dateAdded = date;

        doc.setBookmark(this);

        // sortedImages is created on first use. Because it is a TreeSet, a bookmark equal under
        // compareTo to one already there is not added twice.
        if(this.library.sortedImages == null) {
            this.library.sortedImages = new TreeSet();
        }
        this.library.sortedImages.add(this);
    }

    /**
     * Stamps the bookmark with the current time. It is not added to the shared bookmarks set here,
     * and save writes only that set.
     */
    public Bookmark(TPAppData library, Document doc) {
        this.library = library;
        this.document = doc;
        this.dateAdded = new Date();

        doc.setBookmark(this);

        if(library.sortedImages == null) {
            library.sortedImages = new TreeSet();
        }
        library.sortedImages.add(this);
    }

    public static TreeSet loadAll() {
        // Only the first call reads the file. Later calls return the cached set even if that first
        // read failed.
        if(bookmarks == null){
            bookmarks = new TreeSet();

            Uri documentsDir = (Uri) AppSession.getCurrent().documentsDir;
            Uri uri = Uri.withAppendedPath(documentsDir, "TPBookmarks.json");

            File file = new File(uri.getPath());
            String dataStr = StorageDirs.readFile(file);

            try {
                JSONObject data = new JSONObject(dataStr);

                JSONArray array = data.getJSONArray("bookmarks");

                for(int i = 0; i < array.length(); i++){
                    JSONObject json = array.getJSONObject(i);
                    Bookmark bookmark;
                    // Each entry is parsed on its own, so one bad entry is logged and skipped
                    // while the rest still load.
                    try {

                        String identifier = json.getString("document");
                        Document doc = Document.documentWithIdentifier(identifier);

                        String dateStr = json.getString("dateAdded");
                        Date date = DateUtils.parseIsoDate(dateStr);

                        bookmark = new Bookmark(doc, date);

                    }
                    catch (Exception e) {
                        Log.d(Application.appId, "TPBookmark: Failed to create a bookmark from JSON version.");
                        bookmark = null;
                    }
                    if(bookmark != null) {
                        // loadAll() here returns the set created above, since bookmarks is no
                        // longer null.
                        loadAll().add(bookmark);
                    }
                }

            }
            catch (Exception e) {
                // A failure reading or parsing the file as a whole keeps whatever entries were
                // already added, possibly none.
                Log.d(Application.appId, "TPBookmark: Failed to load bookmarks");
            }
        }
        return bookmarks;
    }

    /**
     * Scans every bookmark and returns the first whose library id and document identifier both
     * match, or null when none does. The set sorts by date after those two keys, so the earliest
     * matching bookmark wins.
     */
    public static Bookmark find(TPAppData library, Document doc) {
        TreeSet all = loadAll();
        for(Object obj : all){
            Bookmark bookmark = (Bookmark) obj;
            String bookmarkLibId = bookmark.library.id;
            String libId = library.id;
            if(bookmarkLibId.equals(libId)){
                String bookmarkDocId = bookmark.document.identifier();
                String docId = doc.identifier();
                if(bookmarkDocId.equals(docId)) {
                    return bookmark;
                }
            }
        }
        return null;
    }

    public static void save() {

        Uri documentsDir = (Uri) AppSession.getCurrent().documentsDir;
        Uri uri = Uri.withAppendedPath(documentsDir, "TPBookmarks.json");

        JSONArray jsonBookmarks = new JSONArray();

        JSONObject data = new JSONObject();

        TreeSet collection = loadAll();

        for(Object obj : collection){
            JSONObject json = null;
            Bookmark item = (Bookmark) obj;
            try {
                json = new JSONObject();

                // Only the document identifier and the ISO date are written. The library is not
                // stored and is recovered from the document on load.
                String docId = item.document.identifier();
                json.put("document", docId);

                String dateStr = DateUtils.formatIsoDate(item.dateAdded);
                json.put("dateAdded", dateStr);
            }
            catch (Exception e) {
                Log.d(Application.appId, "TPBookmark: Failed to create a JSON version of a bookmark.");
            }
            // json stays null only if creating the object failed. An exception after that leaves a
            // partly filled object, which is still written.
            if(json != null) {
                jsonBookmarks.put(json);
            }
        }

        try{
            data.put("bookmarks", jsonBookmarks);

            // The JSON is indented by two spaces and replaces the whole file.
            String data2 = data.toString(2);
            File file = new File(uri.getPath());

            StorageDirs.writeFile(data2, file);
        }
        catch (Exception e){
            Log.d(Application.appId, "TPBookmark: Failed to save bookmarks");
            return;
        }
    }

    /**
     * Orders by library id, then document identifier, then date added. Two bookmarks of the same
     * document in the same library coexist in a set only if their dates differ; with equal ids,
     * dates 10:00 and 11:00 sort 10:00 first.
     */
    @Override
    public int compareTo(Object object) {
        Bookmark bookmark = (Bookmark) object;

        int result = this.library.id.compareTo(bookmark.library.id);

        if(result == 0){
            String doc1 = this.document.identifier();
            String doc2 = bookmark.document.identifier();
            result = doc1.compareTo(doc2);
        }

        if(result == 0){
            Date date = bookmark.dateAdded;
            result = this.dateAdded.compareTo(date);
        }

        return result;
    }
}
