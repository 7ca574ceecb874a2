package com.zalnolin.touchpoint.model.actionbar;

import android.net.Uri;

import app.tasks.RequestBuilder;

import app.util.MediaTypes;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import session.AppSession;

import http.ContentType;

/**
 * Builds JSON requests on the session base URI, carrying the subscription key header.
 */
public abstract class ApiRequestBuilder {
    public static final ContentType JSON_MEDIA_TYPE = MediaTypes.parse("application/json; charset=utf-8");

    public static RequestBuilder buildRequest(String endPoint) {

        String apimKey = Application.getInstance().getString(R.string.api_key);
        Uri uri = (Uri) AppSession.getInstance().baseUri;
        // appendPath encodes endPoint as one segment, so a slash inside it becomes %2F.
        uri=uri.buildUpon().appendPath(endPoint).build();

        RequestBuilder builder;

        builder =new RequestBuilder();
        builder.setUrl(uri.toString());
        builder.addHeader("Accept","application/json");
        builder.setHeader("Content-Type", "application/json; charset=UTF-8");
        builder.setHeader("CONNECTION", "keep-alive");
        builder.setHeader("X-Accept", "application/json");
        builder.setHeader("Ocp-Apim-Subscription-Key", apimKey);


        return builder;
    }

}
