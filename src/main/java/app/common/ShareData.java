/*
 * Plain holder for the values of one share: a file Uri, a content Uri, JSON data, an integer id
 * and an AssetDownload.
 */
package app.common;

import android.net.Uri;

import com.zalnolin.touchpoint.model.AssetDownload;

import org.json.JSONObject;

public final class ShareData {
    public Uri fileUri;
    public Uri contentUri;
    public JSONObject json;
    public int id;
    public AssetDownload item;
}
