/*
 * Starts an OkHttp request builder for a JSON endpoint under the session's base URI. It sets JSON
 * accept and content headers and the subscription key read from string resources. Callers add the
 * method and body.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.net.Uri;

import okhttp3.Request;

import app.util.MediaTypes;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import session.AppSession;

import okhttp3.MediaType;

public abstract class ApiRequestBuilder {
    public static final MediaType JSON_MEDIA_TYPE = MediaTypes.parse("application/json; charset=utf-8");

    public static Request.Builder buildRequest(String endPoint) {

        String apimKey = Application.getInstance().getString(R.string.api_key);
        Uri uri = (Uri) AppSession.getInstance().baseUri;
        // appendPath adds endPoint as one encoded segment: base .../api with endPoint items gives
        // .../api/items, and a slash inside endPoint is escaped.
        uri=uri.buildUpon().appendPath(endPoint).build();

        Request.Builder builder;

        builder =new Request.Builder();
        builder.url(uri.toString());
        builder.addHeader("Accept","application/json");
        // header replaces any earlier value of that name, while addHeader above appends.
        builder.header("Content-Type", "application/json; charset=UTF-8");
        builder.header("CONNECTION", "keep-alive");
        builder.header("X-Accept", "application/json");
        builder.header("Ocp-Apim-Subscription-Key", apimKey);


        return builder;
    }

}
