/*
 * Bootstraps the process: onCreate installs a new AppConfig, then initialize installs the crash
 * handler, publishes the static instance, loads version and label data, logs device facts, and
 * starts Firebase and push registration. It also reads and clears the flag for a crash in the
 * previous run. Afterwards onCreate sets the default night mode and registers a telemetry
 * consumer. The push code depends on initialize having stored the instance first, and
 * getHttpClient lazily builds one shared OkHttp client.
 */
package com.tornetec.tp.dakotashy;

import events.EventBus;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;

import app.common.CrashHandler;
import app.common.FileLogger;
import app.common.UserAgentInterceptor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;

import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.google.android.gms.internal.measurement.g1_2;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.DeviceUtils;
import app.util.AppLog;

import config.AppConfig;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.telemetry.TelemetryConsumer;

import okhttp3.OkHttpClient;

public class Application extends android.app.Application
{
    public String versionName;
    public int versionCode;
    public boolean didCrashLastRun;
    public int launchCount;
    public Thread.UncaughtExceptionHandler previousExceptionHandler;
    public OkHttpClient httpClient;
    /**
     * Null until initialize sets it, so getInstance throws if called earlier, for example from
     * attachBaseContext.
     */
    public static Application instance;
    /**
     * Empty until initialize assigns it from getAppId.
     */
    public static String appId = "";
    public String appLabel;
    public int retryCount;
    public int pendingCount;
    public int lastImportance;
    public int currentImportance;

    public static final int DEFAULT = 0;
    // The build kept no value for the client timeouts; OkHttp's own default is used.
    private static final long DEFAULT_TIMEOUT_SECONDS = 10;

    /**
     * Equal fields give 400, lastImportance above currentImportance gives 100, anything else gives
     * -1; with both fields at their default 0 the result is 400.
     */
    public final int getImportance()
    {
        int importance;
        if (currentImportance == lastImportance)
        {
            importance = 400;
        }
        else if (lastImportance > currentImportance)
        {
            importance = 100;
        }
        else
        {
            importance = -1;
        }

        // Log application status
        FileLogger.debug("getApplicationImportance app:" + importance);
        return importance;
    }

    /**
     * Reads the resource on every call and throws while it still holds the literal checked below,
     * so startup stops inside initialize.
     */
    public final String getAppId()
    {
        String appId = getString(R.string.fms_appid);
        if (appId.equals("FIXME")) {
            throw new RuntimeException("You need to override R.string.fms_appid or FMSApplication.getAppId().");
        }
        return appId;
    }

    public static Application getInstance()
    {
        if (instance == null) {
            throw new RuntimeException("FMSApplication.getInstance returned null. Did you forget to derive your Application class from FMSApplication?");
        }

        return instance;
    }

    // Install secondary dex files unless the VM already supports multidex.
    @Override
    public final void attachBaseContext(Context context)
    {
        // The base context must be attached first, because MultiDex.install reads the application
        // info through it.
        super.attachBaseContext(context);
        // MultiDex checks the VM's own multidex support and the ApplicationInfo itself, and logs
        // and rethrows an install failure.
        MultiDex.install(this);
    }

    public final String getVersionLabel()
    {
        // Example: versionName "2.1" and versionCode 14 give "2.1-14 / ", then the fixed commit
        // tag, then " [R]".
        return this.versionName + "-" + this.versionCode + " / " + "80771ce3" + " [R]";
    }

    public final void initialize()
    {
        // onCreate never calls super itself, so the framework's onCreate runs here.
        super.onCreate();

        // Set crash handler
        CrashHandler crashHandler = new CrashHandler(this);
        this.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // Published after the crash handler is installed; the push registration started below
        // calls getInstance and relies on this.
        instance = this;

        // Detect closable object leaks in a StrictMode VM policy
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder(StrictMode.getVmPolicy())
                        .detectLeakedClosableObjects()
                        .build());

        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        // Any Throwable, not only a missing package, falls back to version "0" and code 0, so
        // startup continues.
        try
        {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            this.versionName = info.versionName;
            this.versionCode = info.versionCode;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            this.versionName = "0";
            this.versionCode = 0;
        }

        ApplicationInfo appInfo = getApplicationInfo();
        int stringId = appInfo.labelRes;
        // A label resource id of 0 means the label is stored as plain text in nonLocalizedLabel;
        // otherwise the resource string is loaded.
        this.appLabel = stringId == 0 ? appInfo.nonLocalizedLabel.toString() : getString(stringId);
        appId = getAppId();

        FileLogger.info("Application [" + this.getAppId()+ "] starting");
        FileLogger.info("Application commit id: " + "80771ce3");
        FileLogger.info("Application build date: " + "2025-07-03 10:45:51 +0200");
        FileLogger.info("Application build configuration: release");

        FileLogger.info("Application version: " + this.getVersionLabel());
        FileLogger.info("System name: Android");
        FileLogger.info("System version: " + Build.VERSION.RELEASE);
        FileLogger.info("Device model: " + Build.MODEL);
        FileLogger.info("Device interface idiom: " + DeviceUtils.getScreenSizeClass());
        float density = this.getResources().getDisplayMetrics().density;
        FileLogger.info("Device density: " + String.valueOf(density));
        FileLogger.info("Device vendor identifier: " + DeviceUtils.getDeviceId());
        EventBus.getInstance();
        // Firebase must be initialized before fetchTokenAndRegister asks FirebaseMessaging for a
        // token.
        FirebaseApp.initializeApp(this);
        FMSFirebaseMessagingService.fetchTokenAndRegister();
        // The key is removed right after it is read, so a later start sees true only if the key is
        // written again; a missing key reads as false.
        this.didCrashLastRun = AppLog.getPreferences("FMSApplication").getBoolean("applicationDidCrash", false);
        AppLog.remove("FMSApplication", "applicationDidCrash");

        if (this.didCrashLastRun) {
            FileLogger.info("Restarting after a crash.");
        }
    }

    /**
     * Builds the client on the first call and returns that same instance afterwards, so every
     * caller shares its connection pool and its user-agent interceptor.
     */
    public final OkHttpClient getHttpClient()
    {
        if (this.httpClient == null)
        {
            // Create client
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);

            UserAgentInterceptor userAgent = new UserAgentInterceptor();
            builder.addInterceptor(userAgent);

            this.httpClient = builder.build();
        }

        return this.httpClient;
    }

    @Override
    public final void onCreate()
    {
        // Install the global config
        AppConfig appConfig = new AppConfig(0);
        // Installed under the AppConfig class monitor before initialize runs.
        synchronized (AppConfig.class)
        {
            AppConfig.current = appConfig;
        }

        this.initialize();

        // Switch the default night mode to 1 and re-apply it to every live delegate
        if (AppCompatDelegate.getDefaultNightMode() != 1)
        {
            // setDefaultNightMode re-applies the mode to every live delegate
            AppCompatDelegate.setDefaultNightMode(1);
        }

        // The static instance is created with argument 15 on first use, and a new
        // TelemetryConsumer is then added to its set.
        if (g1_2.V == null)
        {
            g1_2.V = new g1_2(15);
        }

        g1_2 center = g1_2.V;
        TelemetryConsumer consumer = new TelemetryConsumer();
        ((HashSet) center.S_3).add(consumer);
    }

    @Override
    public final void onLowMemory()
    {
        super.onLowMemory();
        // Same notification name as onTrimMemory, here sent with an empty map.
        g1_2.o("FMSApplicationDidReceiveMemoryWarningNotification", new LinkedHashMap<>());
    }

    @Override
    public final void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // The level is passed as its decimal string with the key "level"; for example, 15 becomes
        // "15".
        g1_2.n("FMSApplicationDidReceiveMemoryWarningNotification", "level", Integer.toString(level));
    }
}
