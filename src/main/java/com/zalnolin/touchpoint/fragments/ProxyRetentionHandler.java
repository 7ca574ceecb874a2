/*
 * Acts both as an alert action handler and as a Play services task success listener, built around
 * one host object and a retain flag. As an alert action, it opens the library home with a
 * location-permission check only when retain is false. On task success, it stores retain under
 * proxy_retention in the default shared preferences.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ProxyRetentionHandler implements AlertActionHandler, OnSuccessListener<Object> {
    public final Object host;
    public final boolean retain;

    public ProxyRetentionHandler(Object host, boolean retain) {
        this.host = host;
        this.retain = retain;
    }

    @Override
    public void handle(AlertAction alertAction) {
        LibraryFragment2 fragment = (LibraryFragment2) host;
        if (!retain) {
            fragment.openLibraryHome(true);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Here host must be a Context, while handle needs host to be a LibraryFragment2. apply
        // queues the write without waiting for it to finish.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((Context) host);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("proxy_retention", retain);
        editor.apply();
    }
}
