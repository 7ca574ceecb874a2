/*
 * Base activity that keeps app-wide bookkeeping across the lifecycle. It records the first resumed
 * activity in a static field, computes a static size class once from the window width, and sets up
 * edge-to-edge system bars when a boolean resource asks for it. Its callbacks bump paired counters
 * on the Application instance, start against stop and resume against pause, and log whether the
 * first of each pair outnumbers the second. On resume it sends an app-became-active event when
 * importance first reads 100.
 */
package app.ui;


import com.tornetec.tp.dakotashy.R;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.fragment.app.FragmentActivity;

import app.common.FileLogger;
import app.tasks.DelayedRunnable;
import com.tornetec.tp.dakotashy.Application;
import com.google.android.gms.internal.measurement.g1_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set in onResume only when empty and cleared in onPause only by the activity holding it, so
     * among overlapping activities the first to resume keeps it until it pauses.
     */
    public static BaseActivity currentActivity;
    /**
     * 0 means not yet computed; the first onCreate sets it to 1 for a compact window or 2
     * otherwise, and later activities keep that value even if the window size changes.
     */
    public static int sizeClass;

    /**
     * Divides the real pixel size by the dpi of each axis to get inches, then takes the
     * hypotenuse; 1080 by 2340 pixels at 400 dpi gives 2.7 and 5.85 inches, a diagonal of about
     * 6.4.
     */
    public final double getScreenDiagonalInches() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.sqrt(Math.pow(point.x / displayMetrics.xdpi, 2.0d) + Math.pow(point.y / displayMetrics.ydpi, 2.0d));
    }

    public final int getSizeClass() {
        Rect bounds = new Rect();
        int sdk = Build.VERSION.SDK_INT;
        // The window bounds come from the window metrics on API 30 and up, else from the display.
        if (sdk >= 30) bounds = getWindowManager().getCurrentWindowMetrics().getBounds(); else getWindowManager().getDefaultDisplay().getRectSize(bounds);
        // Windows narrower than 641dp count as the compact size class
        if (((float) new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom).width()) / getResources().getDisplayMetrics().density < 641.0f) {
            // For example 1080 px at density 2.625 is about 411 dp and returns 0, while 1600 px at
            // density 2.0 is 800 dp and returns 1.
            return 0;
        }
        return 1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Application instance = Application.getInstance();
        instance.getClass();
        StringBuilder sb = new StringBuilder("FMSActivity.onCreate: Computed screen size is ");
        Object[] objArr = {Double.valueOf(getScreenDiagonalInches())};
        // The English locale keeps the decimal separator a dot in the log whatever the device
        // locale is.
        Locale locale = Locale.ENGLISH;
        sb.append(String.format(locale, "%.1f\"", objArr));
        FileLogger.info(sb.toString());
        // getSizeClass returns 0 for compact, which is stored as 1, so once set the field is never
        // 0 again and this block does not rerun.
        if (sizeClass == 0) {
            if (getSizeClass() == 0) {
                sizeClass = 1;
            } else {
                sizeClass = 2;
            }
        }
        if (getResources().getBoolean(R.bool.edge_to_edge)) {
            // Edge to edge: a transparent status bar, and the light or dark default scrim behind the
            // navigation bar (transparent with enforced contrast from API 29).
            int i = Color.argb(0xe6, 0xFF, 0xFF, 0xFF);
            int i2 = Color.argb(0x80, 0x1b, 0x1b, 0x1b);
            View decorView = getWindow().getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            Resources resources = decorView.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "view.resources");
            boolean booleanValue = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            int sdk = Build.VERSION.SDK_INT;
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            // Lets content draw behind the status and navigation bars, which is why the bar colors
            // below are made transparent or translucent.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (sdk >= 29) {
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setStatusBarContrastEnforced(false);
                window.setNavigationBarContrastEnforced(true);
            } else {
                window.setNavigationBarColor(booleanValue ? i2 : i);
            }
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
            // Light appearance means dark icons, so light mode gets dark bar icons and night mode
            // gets light ones.
            controller.setAppearanceLightStatusBars(!booleanValue);
            controller.setAppearanceLightNavigationBars(!booleanValue);
            // The layout reaches into the display cutout: always from API 30, short edges from 28.
            if (sdk >= 30) {
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else if (sdk >= 28) {
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Application.getInstance().getClass();
    }

    @Override
    public void onPause() {
        Application instance = Application.getInstance();
        // currentImportance counts pauses and lastImportance counts resumes; the pause is counted
        // before the log, so after one resume and this pause both are 1 and the log prints false.
        instance.currentImportance++;
        new Handler().postDelayed(new DelayedRunnable(11, instance), 500L);
        FileLogger.info("application is in foreground: " + String.valueOf(instance.lastImportance > instance.currentImportance));
        super.onPause();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    public void onResume() {
        if (currentActivity == null) {
            currentActivity = this;
        }
        super.onResume();
        Application instance = Application.getInstance();
        instance.lastImportance++;
        int importance = instance.getImportance();
        // The event is sent only when importance is 100 and retryCount differs, and retryCount is
        // then set to 100, so later resumes in the same state do not resend it.
        if (importance == 100 && importance != instance.retryCount) {
            FileLogger.info("APPLICATION IN STATE: IMPORTANCE_FOREGROUND");
            instance.retryCount = importance;
            g1_2.o("FMSApplicationDidBecomeActiveNotification", new LinkedHashMap());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Application.getInstance().getClass();
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        Application instance = Application.getInstance();
        // launchCount counts starts and pendingCount counts stops; onStop logs visible while
        // starts exceed stops, so two starts and one stop print true.
        instance.launchCount++;
        super.onStart();
    }

    @Override
    public void onStop() {
        Application instance = Application.getInstance();
        instance.pendingCount++;
        FileLogger.info("test: application is visible: " + String.valueOf(instance.launchCount > instance.pendingCount));
        super.onStop();
    }
}
