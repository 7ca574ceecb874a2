/*
 * Alert action handler that clears the two stored default-location entries under locationId and
 * resets the fragment's defaultLocationPromptShown flag. Code 0 then also reopens the library home
 * with true, while any other code stops after the clearing.
 */
package com.zalnolin.touchpoint.fragments;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.util.AppLog;

public final class PreferenceAlertCallback implements AlertActionHandler {
    public final int which;
    public final LibraryFragment2 fragment;
    public final String locationId;

    public PreferenceAlertCallback(LibraryFragment2 fragment, String locationId, int which) {
        this.which = which;
        this.fragment = fragment;
        this.locationId = locationId;
    }

    @Override
    public final void handle(AlertAction action) {
        switch (this.which) {
            case 0:
                clearDefaultLocationAndOpen(this.fragment);
                break;
            default:
                clearDefaultLocation(this.fragment);
                break;
        }

    }

    private void clearDefaultLocationAndOpen(LibraryFragment2 fragment) {
        fragment.defaultLocationPromptShown = false;
        // locationId is the first argument to AppLog.remove and the key the second, the same
        // argument order used with fms_preferences elsewhere in this package.
        AppLog.remove(this.locationId, "DEFAULT_LOCATION_ID");
        AppLog.remove(this.locationId, "DEFAULT_LOCATION_NAME");
        fragment.openLibraryHome(true);
    }

    private void clearDefaultLocation(LibraryFragment2 fragment) {
        fragment.defaultLocationPromptShown = false;
        AppLog.remove(this.locationId, "DEFAULT_LOCATION_ID");
        AppLog.remove(this.locationId, "DEFAULT_LOCATION_NAME");
    }
}
