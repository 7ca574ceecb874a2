package app.ui;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.checks.Checks;
import app.common.FileLogger;
import app.functions.UnaryFunction;
import app.geometry.Bounds;
import app.metrics.MetricsCalculator;
import app.metrics.MetricsRegistry;
import app.metrics.compat.BoundsCalculator;
import app.metrics.compat.MetricsHelper;
import app.refs.AssetReference;
import app.tasks.DelayedRunnable;
import app.util.SystemBarsStyler;
import com.tornetec.tp.dakotashy.Application;
import com.google.android.gms.internal.measurement.g1_2;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Every activity's onStart, onStop, onPause and onResume bump the Application counters below.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set only when empty, and cleared only by the same activity in onPause, so an older activity
     * is never overwritten.
     */
    public static BaseActivity currentActivity;
    /**
     * 0 means not yet computed. Otherwise it holds 1 for compact or 2 for wider, taken from the
     * first onCreate in the process and never refreshed.
     */
    public static int sizeClass;

    /**
     * Uses the real pixel size over the physical dpi. For example, 1080×2400 px at 400 dpi gives
     * sqrt(2.7² + 6.0²), about 6.6 inches.
     */
    public final double getScreenDiagonalInches() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.sqrt(Math.pow(point.x / displayMetrics.xdpi, 2.0d) + Math.pow(point.y / displayMetrics.ydpi, 2.0d));
    }

    public final int getSizeClass() {
        MetricsCalculator.instance.getClass();
        AssetReference assetReference = MetricsRegistry.helperReference;
        Checks.checkParameter(assetReference, "it");
        int sdk = Build.VERSION.SDK_INT;
        // The bounds calculator is picked by API level: 34 and up, 30 to 33, or older.
        Bounds bounds = (sdk >= 34 ? BoundsCalculator.api34 : sdk >= 30 ? BoundsCalculator.api30 : BoundsCalculator.legacy).compute(this, (MetricsHelper) assetReference.value).bounds;
        // Windows narrower than 641dp count as the compact size class
        if (((float) new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom).width()) / getResources().getDisplayMetrics().density < 641.0f) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        SystemBarsStyler styler;
        super.onCreate(bundle);
        Application instance = Application.getInstance();
        instance.getClass();
        StringBuilder sb = new StringBuilder("FMSActivity.onCreate: Computed screen size is ");
        Object[] objArr = {Double.valueOf(getScreenDiagonalInches())};
        Locale locale = Locale.ENGLISH;
        sb.append(String.format(locale, "%.1f\"", objArr));
        FileLogger.info(sb.toString());
        if (sizeClass == 0) {
            if (getSizeClass() == 0) {
                sizeClass = 1;
            } else {
                sizeClass = 2;
            }
        }
        // System bar styling is applied only when this boolean resource is true.
        if (getResources().getBoolean(2131034114)) {
            int i = androidx.activity.p_2.a;
            UnaryFunction darkModeDetector = androidx.activity.F_2.S;
            androidx.activity.G_2 statusBarStyle = new androidx.activity.G_2(0, 0, darkModeDetector);
            int i2 = androidx.activity.p_2.b;
            androidx.activity.G_2 navigationBarStyle = new androidx.activity.G_2(androidx.activity.p_2.a, i2, darkModeDetector);
            View decorView = getWindow().getDecorView();
            Checks.checkValue(decorView, "window.decorView");
            Resources resources = decorView.getResources();
            Checks.checkValue(resources, "view.resources");
            boolean booleanValue = (Boolean) darkModeDetector.g(resources);
            Resources resources2 = decorView.getResources();
            Checks.checkValue(resources2, "view.resources");
            boolean booleanValue2 = (Boolean) darkModeDetector.g(resources2);
            int sdk = Build.VERSION.SDK_INT;
            // The styler class is picked by API level, from 30 down to below 26.
            if (sdk >= 30) {
                styler = new androidx.activity.u_2();
            } else if (sdk >= 29) {
                styler = new androidx.activity.t_2();
            } else if (sdk >= 28) {
                styler = new androidx.activity.s_2();
            } else if (sdk >= 26) {
                styler = new androidx.activity.r_2();
            } else {
                styler = new androidx.activity.q_2();
            }
            Window window = getWindow();
            Checks.checkValue(window, "window");
            styler.b(statusBarStyle, navigationBarStyle, window, decorView, booleanValue, booleanValue2);
            Window window2 = getWindow();
            Checks.checkValue(window2, "window");
            styler.a(window2);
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
        // onPause bumps currentImportance and onResume bumps lastImportance. The log counts the
        // app as foreground while resumes outnumber pauses.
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
        // Set before super.onResume so it is already in place during the rest of the resume.
        if (currentActivity == null) {
            currentActivity = this;
        }
        super.onResume();
        Application instance = Application.getInstance();
        instance.lastImportance++;
        int importance = instance.getImportance();
        // The notification is posted only on a change into importance 100. Repeated resumes while
        // the importance is unchanged post nothing.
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
        // onStart bumps launchCount and onStop bumps pendingCount. The app counts as visible while
        // starts outnumber stops.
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
