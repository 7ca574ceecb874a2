/*
 * Holds what telemetry uploads need: the collector URI, the app name and a greenDAO session over a
 * database file under the app's files directory. The constructor opens the database; if that
 * fails, it leaves the helper and session null, and upload threads check for that before touching
 * storage. buildUploadJson wraps a list of stored entries with device, app and screen details and
 * returns the JSON text to send.
 */
package app.telemetry;

import app.common.FileLogger;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.analytics.DBTelemetryMaster;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;

import session.AppSession;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.DeviceUtils;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TelemetryConsumer{

    public TelemetryDbHelper dbHelper;
    public TelemetryDaoSession daoSession;
    public final Uri telemetryUri;
    public final String appName;

    /**
     * The upload URI uses the https scheme and the path segments telemetry, the app id, 1 and
     * submit, in that order.
     */
    public TelemetryConsumer() {
        FileLogger.info("FMSTelemetryAnalyticsConsumer created.");
        Application application = Application.getInstance();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("telemetry-collector.example");
        builder.appendPath("telemetry");
        builder.appendPath(application.getAppId());
        builder.appendPath(String.valueOf(1));
        builder.appendPath("submit");
        telemetryUri = builder.build();

        appName = Application.getInstance().getString(R.string.app_name);
        if(appName.equals("FIXME"))
        {
            throw new RuntimeException("You need to override R.string.app_name");
        }

        if (dbHelper == null) {
            try {
                File dbDir = new File(Application.getInstance().getFilesDir(), "db");
                dbDir.mkdirs();
                // The directory is created first because the helper gets an absolute path inside
                // it; getWritableDatabase opens or creates the file here, so any failure lands in
                // the catch below.
                dbHelper = new TelemetryDbHelper(Application.getInstance(), new File(dbDir, "FMSTelemetry.db").getAbsolutePath(), null, 1);
                DBTelemetryMaster daoMaster = new DBTelemetryMaster(dbHelper.getWritableDatabase());
                daoSession = daoMaster.newTelemetrySession();
            } catch (Exception e) {
                // Both fields are reset so a half-built session is never used; callers see a null
                // daoSession and skip storing.
                dbHelper = null;
                daoSession = null;
                FileLogger.log("Failed to open telemetry db", 1, e);
            }
        }
    }

   /**
    * Each list element is cast to FMSTelemetryEntry, so the list must hold only entries; the
    * telemetryEntries array keeps list order.
    */
   public final String buildUploadJson(List entryList) throws JSONException {
        JSONArray entries = new JSONArray();
        Iterator entryIter = entryList.iterator();
        while (entryIter.hasNext()) {
            FMSTelemetryEntry entry = (FMSTelemetryEntry) entryIter.next();
            JSONObject entryDict = entry.dictionaryForJSON();
            entries.put(entryDict);
        }

        Application app = Application.getInstance();
        String bundleIdentifier = app.getAppId();
        String appMarketingVersion = app.versionName;
        int appBuildNumber = app.versionCode;

        DisplayMetrics displayMetrics = Application.getInstance().getResources().getDisplayMetrics();
        JSONObject obj = new JSONObject();
        obj.put("version", 1);
        obj.put("deviceOS", "Android");
        // A fresh random uploadIdentifier is made on every call, so two builds from the same
        // entries differ.
        obj.put("uploadIdentifier", UUID.randomUUID());
        obj.put("deviceModel", Build.MODEL);
        obj.put("deviceSystemName", Build.MANUFACTURER);
        obj.put("deviceSystemVersion", Build.VERSION.RELEASE);
        obj.put("deviceUniqueIdentifier", DeviceUtils.getDeviceId());
        obj.put("deviceUserInterfaceIdiom", DeviceUtils.getScreenSizeClass());
        obj.put("appIdentifier", bundleIdentifier);
        obj.put("appName", appName);
        obj.put("appMarketingVersion", appMarketingVersion);
        obj.put("appBuildNumber", String.valueOf(appBuildNumber));
        obj.put("date", DateUtils.formatIsoDate(new Date()));
        obj.put("telemetryEntries", entries);
        // Written as a brace pair of width then height in pixels, e.g. {1080, 2400}.
        obj.put("screenResolution", "{"+displayMetrics.widthPixels+", "+displayMetrics.heightPixels + "}");
        obj.put("screenDensity", displayMetrics.density);

        JSONObject customAppData = new JSONObject();
        try {
            // Any failure reading the saved default location is ignored, and an empty or missing
            // value is left out, so customAppData may be an empty object.
            String defaultLocation = AppLog.getString((String) AppSession.getInstance().preferencesName, "DEFAULT_LOCATION_ID");
            if(!TextUtils.isEmpty(defaultLocation)){
                customAppData.put("preferredLoc", defaultLocation);
            }
        } catch (Exception e) {
        }

        obj.put("customAppData", customAppData);

        String jsonString = obj.toString();
        Log.d("json:",jsonString);
        return jsonString;
    }
}
