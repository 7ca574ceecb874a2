package downloads;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tornetec.tp.dakotashy.Application;

import app.common.ShareData;
import app.helpers.HashUtil;
import app.tasks.BackgroundTask;
import app.util.DownloadEntry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Downloads asset files, at most maxRunning at a time. Each wanted copy is a row of
 * active_downloads (sourceURL, destinationURL), so one source is fetched once for all its
 * destinations. A source is first written to a part file in the cache dir; when an earlier
 * download of it stopped part-way (its ETag file is still there), the request asks for the rest
 * only. The transfer itself runs in app.tasks.BackgroundTask kind 7, which calls processNext()
 * when it ends.
 */
public final class DownloadQueue {

    public static DownloadQueue instance;

    public final int maxRunning;
    public final SQLiteDatabase database;
    public final HashMap<String, DownloadEntry> listeners = new HashMap<>();
    public final OkHttpClient httpClient;

    private final ArrayDeque<String> waiting = new ArrayDeque<>();
    private int running;

    public DownloadQueue(int maxRunning) {
        this.maxRunning = maxRunning;
        Application app = Application.getInstance();
        this.database = new SQLiteOpenHelper(app, "FMSDownloadManager.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table active_downloads (sourceURL text not null, destinationURL text not null)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        this.httpClient = app.getHttpClient();
    }

    /**
     * Records that share.fileUri is wanted at share.contentUri and adds share.item to the
     * listeners of that source. A source already waiting or running is not queued again.
     */
    public synchronized void enqueue(ShareData share) {
        String source = share.fileUri.toString();
        database.execSQL("insert into active_downloads (sourceURL, destinationURL) values (?, ?)",
                new Object[] {source, share.contentUri.toString()});
        DownloadEntry entry = listeners.get(source);
        if (entry == null) {
            entry = new DownloadEntry();
            listeners.put(source, entry);
        }
        if (share.item != null) {
            entry.listeners.add(share.item);
        }
        if (entry.activeRequest == null && !waiting.contains(source)) {
            waiting.add(source);
        }
    }

    /**
     * Starts waiting downloads while fewer than maxRunning run.
     */
    public synchronized void processQueue() {
        while (running < maxRunning && !waiting.isEmpty()) {
            start(waiting.poll());
        }
    }

    /**
     * Called when a download ends, whatever its outcome.
     */
    public synchronized void processNext() {
        if (running > 0) {
            running--;
        }
        processQueue();
    }

    private void start(String source) {
        File cacheDir = Application.getInstance().getCacheDir();
        String prefix = "FMSDownloadManager_" + HashUtil.hash(source);
        File partFile = new File(cacheDir, prefix + ".part");
        File etagFile = new File(cacheDir, prefix + ".etag");

        Request.Builder builder = new Request.Builder().url(source);
        if (partFile.exists() && partFile.length() > 0 && etagFile.exists()) {
            String etag = readEtag(etagFile);
            if (etag != null) {
                builder.header("Range", "bytes=" + partFile.length() + "-");
                builder.header("If-Range", etag);
            }
        }
        Request request = builder.build();
        listeners.get(source).activeRequest = request;
        running++;
        new Thread(new BackgroundTask(this, request, partFile, 7)).start();
    }

    private static String readEtag(File etagFile) {
        try {
            String etag = new String(Files.readAllBytes(etagFile.toPath()), StandardCharsets.UTF_8).trim();
            return etag.isEmpty() ? null : etag;
        } catch (Exception e) {
            return null;
        }
    }
}
