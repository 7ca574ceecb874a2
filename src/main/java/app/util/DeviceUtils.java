/*
 * Keeps two lazily computed device facts in public static fields: a persistent device id and a
 * coarse screen size class. It also converts dp to pixels and hides the soft keyboard. getDeviceId
 * prefers the id stored under "fms_preferences" via AppLog. If that id is empty, it generates a
 * random upper-case UUID, stores it back and logs it, so the same id returns after a restart.
 * getScreenSizeClass reads the configuration once and reuses the cached class afterwards.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.common.FileLogger;
import com.tornetec.tp.dakotashy.Application;

import java.util.Locale;
import java.util.UUID;

public abstract class DeviceUtils {

    // 3 means the size class has not been computed yet
    public static int screenSizeClass = 3;
    /**
     * An empty string means the id has not been loaded yet, because getDeviceId tests its length.
     */
    public static String deviceId = "";

    public static String getDeviceId() {
        if (deviceId.length() == 0) {
            deviceId = AppLog.getString("fms_preferences", "DEVICE_ID");
            if (deviceId.length() == 0) {
                // Locale.US keeps the upper-casing independent of the device language.
                deviceId = UUID.randomUUID().toString().toUpperCase(Locale.US);
                AppLog.putString("fms_preferences", "DEVICE_ID", deviceId);
                FileLogger.info("FMSDevice: Creating new device id: " + deviceId);
            }
        }
        return deviceId;
    }

    public static int getScreenSizeClass() {
        // Once 0, 1 or 2 is stored, later calls skip the computation, even if the configuration
        // changes.
        if (screenSizeClass == 3) {
            Context context = Application.getInstance();
            int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // 3 and 4 are the large and xlarge screenLayout size buckets. Small, normal and
            // undefined layouts all map to class 0.
            if (screenLayoutSize == 3 || screenLayoutSize == 4) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Using the shorter side makes the class independent of orientation. Example: a
                // 1200x1920 px screen at density 2.0 gives 610dp = 1220 px, and 1200 <= 1220, so
                // the class is 1.
                int minWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
                if (minWidth <= dpToPx(context, 610f)) {
                    screenSizeClass = 1; // Shorter side up to 610dp
                } else {
                    screenSizeClass = 2; // Shorter side over 610dp
                }
            } else {
                screenSizeClass = 0;
            }
        }
        return screenSizeClass;
    }

    public static int dpToPx(Context context, float size) {
        // applyDimension multiplies by the display density, and the int cast truncates. For
        // example, 3.3dp at density 1.5 gives 4.95, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(View view) {
        IBinder token = view.getApplicationWindowToken();
        InputMethodManager manager = (InputMethodManager) Application.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
