package app.util;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * The listeners waiting on one source URL, and the request running for it (null when none runs).
 */
public final class DownloadEntry {
    public final ArrayList listeners = new ArrayList();
    public Request activeRequest;
}
