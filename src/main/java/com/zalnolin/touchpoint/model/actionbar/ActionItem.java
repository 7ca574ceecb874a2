/*
 * Builds action bar entries from JSON and handles their use. insertItemByType maps the type string
 * to a concrete subclass and creates it by reflection. It stamps the subclass's itemType() and the
 * owning TPAppData on the new item, then calls fillSpecificKeys to read the label and cache the
 * Base64 icon as a PNG file. The stored title and iconPath later feed toTextView and toImageView.
 * open reads the library assigned at creation, so items are expected to come from
 * insertItemByType.
 */
package com.zalnolin.touchpoint.model.actionbar;

import app.dispatch.MultiCallback;

import app.locations.LocationsRouterFragment;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.TaskRunnable;
import com.zalnolin.touchpoint.model.TPAppData;
import com.google.android.gms.internal.measurement.g1_2;

import app.util.StorageDirs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import android.util.Base64;

public abstract class ActionItem {

    public static final String kType = "type";

    private static final String kIcon = "icon";
    private static final String kLabel = "label";

    public static final String SEARCH_TYPE = "search";
    public static final String PHONE_TYPE = "phone";
    public static final String EMAIL_TYPE = "email";
    public static final String URL_TYPE = "url";
    public static final String DEFAULT_LOCATION_TYPE = "default-location";
    public static final String LOCATION_SEARCH_TYPE = "location-finder";
    public static final String BOOKMARKS_TYPE = "bookmarks";
    public static final String NOTIFICATION_TYPE = "notifications";

    String type;
    String title;
    String iconPath;

    /**
     * Owning app data; open dereferences its id, so it must be assigned before open runs.
     */
    protected TPAppData library;

    public abstract String itemType();

    /**
     * Returns null when the type key is missing, is not one of the eight listed values, or
     * instantiation throws, because every exception is swallowed. Each mapped subclass needs an
     * accessible no-argument constructor for newInstance.
     */
    public static ActionItem insertItemByType(JSONObject reqJsonObject, JSONObject primaryJsonObject, TPAppData actionbar) {
        ActionItem item = null;
        try {
            Class cls = null;

            switch (reqJsonObject.getString(kType)) {
                case EMAIL_TYPE:
                    cls = TPEmailItem.class;
                    break;
                case PHONE_TYPE:
                    cls = TPPhoneItem.class;
                    break;
                case DEFAULT_LOCATION_TYPE:
                    cls = TPDefaultLocationItem.class;
                    break;
                case BOOKMARKS_TYPE:
                    cls = TPBookmarksItem.class;
                    break;
                case SEARCH_TYPE:
                    cls = TPSearchItem.class;
                    break;
                case URL_TYPE:
                    cls = TPURLItem.class;
                    break;
                case LOCATION_SEARCH_TYPE:
                    cls = TPLocationsSearchItem.class;
                    break;
                case NOTIFICATION_TYPE:
                    cls = TPNotificationsItem.class;
                    break;
            }

            if (cls != null) {
                item = (ActionItem) cls.newInstance();
                item.type = item.itemType();
                item.library = actionbar;
                // Runs after type and library are set, so subclass overrides of fillSpecificKeys
                // can already use them.
                item.fillSpecificKeys(reqJsonObject, primaryJsonObject, actionbar);
            }
        } catch (Exception ignored) {
        }
        return item;
    }

    /**
     * If location is required and the location permission group is not granted, the method only
     * requests it, passing a TaskRunnable that holds this item and the activity, and shows nothing
     * yet. Otherwise it presents a LocationsRouterFragment for this item's library from the root.
     */
    public final void open(final TPMainActivity activity, boolean includesLocation) {

        if (includesLocation && !activity.hasPermissionGroup("location")) {
            activity.requestPermissionGroup("location", new TaskRunnable(1, this, activity));
        } else {
            LocationsRouterFragment locationsRouter = new LocationsRouterFragment();
            Bundle args = new Bundle();
            args.putString("libraryIdentifier", library.id);
            locationsRouter.setArguments(args);
            activity.presentFragmentFromRoot(locationsRouter, true);
        }
    }

    /**
     * Errors are swallowed. A missing label leaves the title as the subclass's simple name, and a
     * missing icon leaves iconPath unset. The file is written only when absent, so the same icon
     * data is decoded once.
     */
    public void fillSpecificKeys(JSONObject reqJSONObject, JSONObject primaryJSONObject, TPAppData appData) {
        try {
            title = this.getClass().getSimpleName();
            title = reqJSONObject.getString(kLabel);
            String value = reqJSONObject.getString(kIcon);
            // The icon is cached on disk under a name derived from the hash of its encoded data
            String fileName = String.format("%08x.png", value.hashCode());
            File outputFile = new File(StorageDirs.getDirectory(), fileName);
            iconPath = outputFile.getPath();

            if (!outputFile.exists()) {
                byte[] decoded = Base64.decode(value, Base64.DEFAULT);
                StorageDirs.copyStream(new ByteArrayInputStream(decoded), new FileOutputStream(outputFile));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends the event name action_selected with this item's itemType() under the key action.
     */
    public void logTelemetry() {
        g1_2.n("action_selected", "action", itemType());
    }

    /**
     * The cancel action carries no callback. The choose action hands this item and the context to
     * a MultiCallback.
     */
    public void showChooseDefaultStoreDialog(Context context) {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog(
                context,
                context.getString(R.string.no_default_store_dialog_title),
                context.getString(R.string.no_default_store_dialog_message),
                AlertControllerStyle.FMSAlertControllerStyleAlert);

        alertDialog.addAction(
                new AlertAction(
                        android.R.string.cancel,
                        AlertActionStyle.FMSAlertActionStyleCancel,
                        null));


        alertDialog.addAction(
                new AlertAction(
                        context.getString(R.string.no_default_store_dialog_choose),
                        AlertActionStyle.FMSAlertActionStyleDefault,
                        new MultiCallback(12, this, context)));

        alertDialog.show();
    }

    /**
     * Loads the cached PNG from iconPath and tints it with the white color resource, so the icon's
     * own colours are replaced.
     */
    public void toImageView(ImageView imageView) {
        Drawable icon = new BitmapDrawable(Application.getInstance().getResources(), iconPath);
        imageView.setImageDrawable(icon);
        imageView.setColorFilter(Application.getInstance().getResources().getColor(R.color.white));
    }

    public void toTextView(FMSTextView textView) {
        textView.setText(title);
    }
}
