package app.util;

import android.app.ActivityThread;
import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Where the app keeps its files, and plain text/stream file helpers.
 * The storage dir (files dir) holds lasting data: authids.json, notifications, the shareable
 * copies. The cache dir holds what can be fetched again: the index cache, downloaded PDFs and
 * icons, fitted images and the terms of service pages.
 */
public abstract class StorageDirs {

    private static final String ASSET_PREFIX = "/android_asset/";

    private static Context context() {
        return ActivityThread.currentApplication();
    }

    public static File getStorageDir() {
        return context().getFilesDir();
    }

    public static File getRootDir() {
        return getStorageDir();
    }

    public static File cacheDir() {
        return context().getCacheDir();
    }

    public static File getCacheDir() {
        return cacheDir();
    }

    public static File getImageCacheDir() {
        return cacheDir();
    }

    public static File getDirectory() {
        return cacheDir();
    }

    public static File getBaseDir() {
        return cacheDir();
    }

    public static File getTermsFile() {
        return cacheDir();
    }

    /**
     * Opens a file:///android_asset/… address from the app's assets, and any other address
     * through the content resolver.
     */
    public static InputStream open(Uri uri) throws IOException {
        String path = uri.getPath();
        if ("file".equals(uri.getScheme()) && path != null && path.startsWith(ASSET_PREFIX)) {
            return context().getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(path);
        }
        InputStream stream = context().getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new IOException("Cannot open " + uri);
        }
        return stream;
    }

    public static InputStream openAsset(Uri uri) throws IOException {
        return open(uri);
    }

    public static InputStream openInputStream(Uri uri) throws IOException {
        return open(uri);
    }

    public static InputStream openStream(Uri uri) throws IOException {
        return open(uri);
    }

    /**
     * The whole file as UTF-8 text, or an empty text when it can't be read.
     */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyBytes(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readString(File file) {
        return readFile(file);
    }

    public static String readText(File file) {
        return readFile(file);
    }

    /**
     * Replaces the file with the text as UTF-8, creating its folder; false when that failed.
     */
    public static boolean writeFile(String content, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeString(String content, File file) {
        return writeFile(content, file);
    }

    public static boolean writeText(String content, File file) {
        return writeFile(content, file);
    }

    public static boolean writeToFile(String content, File file) {
        return writeFile(content, file);
    }

    public static boolean putFile(String content, File file) {
        return writeFile(content, file);
    }

    /**
     * Copies the stream into the other and closes both; false when that failed.
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        try (InputStream source = in; OutputStream target = out) {
            copyBytes(source, target);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyTo(File from, File to) {
        try (InputStream in = new FileInputStream(from)) {
            return copyStream(in, new FileOutputStream(to));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the stream to the file at the file:// address and closes it. A folder address takes
     * the stream as a zip archive and gets its entries unpacked into it.
     */
    public static void copy(InputStream in, Uri to) throws IOException {
        File target = new File(to.getPath());
        if (target.isDirectory()) {
            try (ZipInputStream zip = new ZipInputStream(in)) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File file = new File(target, entry.getName());
                    String root = target.getCanonicalPath() + File.separator;
                    if (!(file.getCanonicalPath() + File.separator).startsWith(root)) {
                        throw new IOException("Entry outside folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                    } else {
                        file.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            copyBytes(zip, out);
                        }
                    }
                }
            }
            return;
        }
        try (InputStream source = in) {
            if (!copyStream(source, new FileOutputStream(target))) {
                throw new IOException("Copy to " + to + " failed");
            }
        }
    }

    private static void copyBytes(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
