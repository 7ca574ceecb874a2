/*
 * Static one-line wrappers around platform calls for window insets, notification delegation, bar
 * contrast enforcement and the edit-text cursor drawable, each forwarding its arguments to a
 * single framework method.
 */
package app.compat;


import com.tornetec.tp.dakotashy.R;
import android.app.NotificationManager;
import android.graphics.Insets;
import android.view.Window;
import android.view.WindowInsets;

import com.zalnolin.fmslib.ui.FMSEditText;

public abstract class SystemUiCompat {
    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    /**
     * Names the Google Play services package as the notification delegate for this app;
     * clearNotificationDelegate removes it again by passing null.
     */
    public static void setGmsNotificationDelegate(NotificationManager nm) {
        nm.setNotificationDelegate("com.google.android.gms");
    }

    public static void disableStatusBarContrast(Window w) {
        w.setStatusBarContrastEnforced(false);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets systemInsets) {
        builder.setSystemWindowInsets(systemInsets);
    }

    /**
     * Applies the app's fms_text_cursor drawable resource to the given FMSEditText.
     */
    public static void applyCursorDrawable(FMSEditText view) {
        view.setTextCursorDrawable(R.drawable.fms_text_cursor);
    }

    public static void clearNotificationDelegate(NotificationManager nm) {
        nm.setNotificationDelegate(null);
    }

    public static void enforceNavigationBarContrast(Window w) {
        w.setNavigationBarContrastEnforced(true);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets stableInsets) {
        builder.setStableInsets(stableInsets);
    }

}
