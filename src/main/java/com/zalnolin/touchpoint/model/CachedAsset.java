/*
 * Represents a downloadable file cached on the device, identified by name and file name, with a
 * process-wide registry of instances that getOrCreate fills and find searches. Each asset records
 * its library and a local uri. attachTo adds it to the library's sortedItems set and, when the
 * library has a thumbUri, points uri there. load either runs its callback straight away when the
 * file at uri exists, or queues a download through the shared DownloadQueue, which is created on
 * first use.
 */
package com.zalnolin.touchpoint.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tornetec.tp.dakotashy.Application;

import app.common.ShareData;
import app.util.ErrorCallback;
import downloads.DownloadQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONObject;

public final class CachedAsset implements Comparable {

    /**
     * Registry searched by find. It is a TreeSet, so ordering and uniqueness follow compareTo on
     * name, then fileName.
     */
    public static TreeSet instances = null;

    public final String name;
    public final String folder;
    public final String fileName;
    public final long size;
    public TPAppData library;
    public Uri uri;

    public CachedAsset(String name, String folder, String fileName, long size, TPAppData library) {
        this.name = name;
        this.folder = folder;
        this.fileName = fileName;
        this.size = size;

        // The default location is the app cache directory, subfolder folder, with folder appended
        // as the extension: folder "image" and fileName "abc" give cache/image/abc.image. attachTo
        // may replace this right after.
        this.uri = Uri.fromFile(new File(new File(Application.getInstance().getCacheDir(), this.folder), this.fileName + "." + this.folder));

        this.attachTo(library);
    }

    /**
     * Runs the callback at once if the file at uri already exists. Otherwise it queues a download
     * from library.imageUri/folder/fileName into uri, and importPriority is passed along as the
     * share id.
     */
    public void load(int importPriority, Runnable callback, ErrorCallback progressListener) {
        String filePath = this.uri.getPath();
        if(filePath != null && new File(filePath).exists()) {
            if(callback != null) {
                callback.run();
            }
            return;
        }

        // The remote source is imageUri/folder/fileName, and the destination is the asset's
        // current uri.
        Uri contentUri = this.library.imageUri;
        Uri fileUri;
        Uri contentUri2;

        contentUri = Uri.withAppendedPath(contentUri, this.folder);
        fileUri = Uri.withAppendedPath(contentUri, this.fileName);
        contentUri2 = this.uri;

        ArrayList<ShareData> shares = new ArrayList<ShareData>();
        ShareData share = new ShareData();

        share.fileUri = fileUri;
        share.contentUri = contentUri2;
        share.id = importPriority;
        share.json = new JSONObject();
        share.item = new AssetDownload(this, callback, progressListener);

        shares.add(share);

        // The queue is a lazily created singleton shared by all assets.
        if(DownloadQueue.instance == null) {
            DownloadQueue.instance = new DownloadQueue(3);
        }
        DownloadQueue queue = DownloadQueue.instance;

        // Queue all downloads inside a single database transaction, then start processing.
        SQLiteDatabase database = (SQLiteDatabase) queue.database;
        try {
            database.beginTransaction();
            int count = shares.size();
            int index = 0;
            while(index < count) {
                ShareData item = shares.get(index);
                index++;
                queue.enqueue(item);
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            database.endTransaction();
        }
        // Runs whether or not enqueueing succeeded. A failed batch was rolled back by
        // endTransaction, because it was never marked successful.
        queue.processQueue();
    }

    /**
     * Returns false for a null asset, a missing file, or any exception while checking, such as a
     * uri with no path.
     */
    public static boolean isCached(CachedAsset asset) {
        try {
            if(asset != null) {
                Uri uri = asset.uri;
                File file = new File(uri.getPath());
                if (file.exists()) {
                    return true;
                }
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * Matches on name and fileName only. Folder, size and library are ignored, so the same pair
     * requested for another library returns the existing asset.
     */
    public static CachedAsset find(String name, String fileName) {
        if(instances == null) {
            instances = new TreeSet();
        }
        for(CachedAsset asset : (TreeSet<CachedAsset>) instances) {
            if(asset.name.equals(name) && asset.fileName.equals(fileName)) {
                return asset;
            }
        }
        return null;
    }

    /**
     * Reuses a registered asset when find matches, otherwise creates and registers one. Either way
     * the asset is then attached to the given library. The sortedItems of any earlier library are
     * not touched.
     */
    public static CachedAsset getOrCreate(String name, String folder, String fileName, long size, TPAppData library) {
        CachedAsset asset = CachedAsset.find(name, fileName);

        if(asset == null){
            asset = new CachedAsset(name, folder, fileName, size, library);
            if(instances == null) {
                instances = new TreeSet();
            }
            instances.add(asset);
        }
        asset.attachTo(library);
        return asset;
    }

    /**
     * Uses the same keys as find, so the registry cannot hold two assets with equal name and
     * fileName.
     */
    @Override
    public int compareTo(Object object) {
        CachedAsset asset = (CachedAsset) object;
        int comparison = this.name.compareTo(asset.name);
        if(comparison == 0) {
            return this.fileName.compareTo(asset.fileName);
        }
        return comparison;
    }

    /**
     * The add to sortedItems repeats on every call, but the TreeSet ignores an asset already
     * present. When thumbUri is set, uri becomes thumbUri/folder/fileName.folder, for example
     * thumbUri/image/abc.image.
     */
    public void attachTo(TPAppData library){
        this.library = library;

        if(library.sortedItems == null) {
            library.sortedItems = new TreeSet();
        }
        library.sortedItems.add(this);

        if(this.library.thumbUri != null){
            String type = this.folder;
            String dot = ".";
            String file = this.fileName;
            file = file + dot + type;

            Uri uri = this.library.thumbUri;
            uri = Uri.withAppendedPath(uri, type);
            uri = Uri.withAppendedPath(uri, file);

            this.uri = uri;
        }
    }
}
