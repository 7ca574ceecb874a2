/*
 * Runs one of several background jobs chosen by kind, with the four untyped slots first to fourth
 * carrying that job's inputs. Kind 0 downloads a PDF to a file while posting progress to the UI
 * thread. Kind 1 fills in request parameters and submits the request, and kind 2 closes a menu and
 * performs a submenu item. The remaining kinds hand measurement work to an EventService. Kind 4
 * either uploads an empty result or posts a kind 5 task, which sends the event to the remote
 * service and uploads whatever comes back.
 */
package work;



import com.tornetec.tp.dakotashy.R;
import guards.Guards;

import app.common.CallbackHolder;

import requests.PendingRequest;

import app.notification.NotificationPayload;

import requests.ButtonStyle;
import requests.Details;
import requests.LocaleSet;
import requests.Params;
import requests.Payload;
import requests.RequestFactory;

import requests.ButtonLayout;

import app.menu.ActionStyle;
import app.menu.MenuEntry;

import androidx.appcompat.view.menu.MenuBuilder;
import android.view.MenuItem;

import androidx.core.os.LocaleListCompat;

import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;


import support.LocaleSupport;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import measurement.AppMeasurement;
import measurement.Event;
import measurement.EventService;
import measurement.RemoteService;
import measurement.ServiceProvider;
import measurement.ServiceTask;


import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.touchpoint.fragments.PrintAndPageListener;
import com.google.android.gms.internal.measurement.K_2;
import measurement.DynamiteService;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.LocaleList;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundTask implements Runnable {
    /**
     * The meaning of each slot depends on kind; each case casts the slots to the types it expects,
     * so a slot holding another type fails with ClassCastException when run.
     */
    public final Object fourth;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public BackgroundTask(RequestFactory factory, PendingRequest req, Payload body, String noticeType) {
        this.kind = 1;
        this.first = factory;
        this.second = req;
        this.third = body;
        this.fourth = noticeType;
    }

    public void run() {
        switch (this.kind) {
            case 0: {
                CallbackHolder info = (CallbackHolder)this.first;
                // info.second is the target directory, info.first the base name and info.third the
                // URL; a folder named after the base name is created, and any old PDF of the same
                // name is removed first.
                File fHome = new File((String)info.second, (String)info.first + "/");
                fHome.mkdirs();
                new File((String)info.second, (String)info.first + ".pdf").delete();
                try {
                    URL url = null;
                    try {
                        url = new URL((String)info.third);
                    }
                    catch (MalformedURLException malformedUrlException) {
                        // url stays null and the download ends up reported as failed
                    }
                    Log.i("Download url:", "" + url);
                    Map tagMap = new LinkedHashMap<>();
                    ArrayList namesAndValues = new ArrayList<>(20);
                    HttpUrl requestUrl = HttpUrl.get(url.toString());
                    // namesAndValues is empty, so the request carries no extra headers.
                    Headers headers = Headers.of((String[])namesAndValues.toArray(new String[0]));
                    Map tags;
                    // An empty tag map is replaced by the shared empty map instead of a copy.
                    if (tagMap.isEmpty()) {
                        tags = Collections.emptyMap();
                    } else {
                        tags = Collections.unmodifiableMap(new LinkedHashMap<>(tagMap));
                    }
                    // execute() blocks, so this must run off the main thread; a non-success status
                    // closes the response and reports failure without touching the file.
                    Response response = Application.getInstance().getHttpClient().newCall(new Request.Builder().url(requestUrl).headers(headers).build()).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        ((CallbackHolder)this.fourth).onFailed();
                        return;
                    }
                    // this.third is the .pdf path set by the kind 0 constructor, the same path
                    // deleted above.
                    File file = (File)this.third;
                    FileOutputStream fileOutput = new FileOutputStream(file);
                    ResponseBody body = response.body();
                    boolean interrupted = false;
                    try {
                        InputStream input = body.source().inputStream();
                        BufferedInputStream stream = new BufferedInputStream((InputStream)input);
                        try {
                            long totalSize = body.contentLength();
                            CallbackHolder result = (CallbackHolder)this.fourth;
                            ((FragmentActivity)((NotificationPayload)result.third).payload).runOnUiThread(new ProgressStart((ProgressDialog)result.first, totalSize));
                            byte[] data = new byte[1024];
                            // progress is reported about once per percent of the content length
                            float step = (float)totalSize / 100.0F;
                            int runningTotal = 0;
                            // Example: for a content length of 204800, step is 2048. Reads of 1024
                            // bytes reach 3072 on the third read, which passes the first marker,
                            // posts a tick and moves the marker to 4096. An unknown length of -1
                            // gives a negative step, so every read ticks.
                            float marker = step;
                            while (true) {
                                int count = stream.read(data, 0, data.length);
                                if (count < 0) {
                                    break;
                                }
                                fileOutput.write(data, 0, count);
                                runningTotal += count;
                                if (marker < (float)runningTotal) {
                                    // Interruption is checked only when a marker is passed; it
                                    // closes both streams and leaves the partial file without a
                                    // success or failure callback.
                                    if (Thread.currentThread().isInterrupted()) {
                                        stream.close();
                                        fileOutput.close();
                                        interrupted = true;
                                        break;
                                    }
                                    CallbackHolder progress = (CallbackHolder)this.fourth;
                                    ((FragmentActivity)((NotificationPayload)progress.third).payload).runOnUiThread(new ProgressTick((ProgressDialog)progress.first, runningTotal, 0));
                                    marker += step;
                                }
                            }
                        }
                        catch (Throwable throwable) {
                            // On failure the input stream is closed, with any close error attached
                            // as suppressed, and the original error goes on to the outer handler.
                            try {
                                stream.close();
                            }
                            catch (Throwable throwable2) {
                                throwable.addSuppressed(throwable2);
                            }
                            throw throwable;
                        }
                        stream.close();
                    }
                    catch (Throwable throwable) {
                        // The outer handler closes the file and the response body before
                        // rethrowing, so exceptions end in the catch that reports failure.
                        try {
                            fileOutput.close();
                        }
                        catch (Throwable throwable2) {
                            throwable.addSuppressed(throwable2);
                        }
                        if (body != null) {
                            try {
                                body.close();
                            }
                            catch (Throwable throwable2) {
                                throwable.addSuppressed(throwable2);
                            }
                        }
                        throw throwable;
                    }
                    // On success the body is closed before the file stream; an interrupted run
                    // returns here without reporting.
                    body.close();
                    if (interrupted) {
                        return;
                    }
                    fileOutput.close();
                    CallbackHolder result = (CallbackHolder)this.fourth;
                    ProgressDialog dialog = (ProgressDialog)result.first;
                    PrintAndPageListener listener = (PrintAndPageListener)result.second;
                    ((FragmentActivity)((NotificationPayload)result.third).payload).runOnUiThread(new app.tasks.BackgroundTask(dialog, listener, info, 10));
                    return;
                }
                catch (Exception e) {
                    ((FragmentActivity)this.second).getString(R.string.pdf_download_failed);
                    ((CallbackHolder)this.fourth).onFailed();
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                RequestFactory factory = (RequestFactory)this.first;
                PendingRequest req = (PendingRequest)this.second;
                Payload body = (Payload)this.third;
                String noticeType = (String)this.fourth;
                ((ButtonLayout)req.layout).payload = body;
                // Region defaults to NA and is replaced by the details language only when that is
                // non-empty, after which it is checked by Guards.validate.
                String region = "NA";
                Details details = (Details)((ButtonLayout)req.layout).details;
                if (details != null && details.language != null && !details.language.isEmpty()) {
                    region = details.language;
                    Guards.validate(region);
                }
                Params bundle = new Params();
                bundle.appId = factory.appId;
                bundle.appVersion = factory.appVersion;
                LocaleSet locales = null;
                // System locales are read once per process and cached on RequestFactory. The class
                // lock keeps concurrent tasks from building the list twice, and later locale
                // changes are not picked up.
                synchronized (RequestFactory.class) {
                    if (RequestFactory.cachedLocales == null) {
                        LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
                        LocaleListCompat localeListCompat = LocaleListCompat.wrap(localeList);
                        ButtonStyle builder = new ButtonStyle();
                        int i = 0;
                        while (i < localeListCompat.size()) {
                            Locale locale = localeListCompat.get(i);
                            LocaleSupport analytics = LocaleSupport.analytics;
                            // Locales are added as language tags in the system's preference order.
                            builder.add(locale.toLanguageTag());
                            ++i;
                        }
                        RequestFactory.cachedLocales = builder.build();
                    }
                    locales = RequestFactory.cachedLocales;
                }
                bundle.locales = locales;
                bundle.enabled = Boolean.valueOf(true);
                bundle.region = region;
                bundle.tag = noticeType;
                // The preferred name is used when present, otherwise the fallback's name.
                bundle.deviceModel = factory.preferred.isPresent() ? (String)factory.preferred.get() : factory.fallback.getName();
                bundle.maxCount = 10;
                bundle.extra = factory.maxRetries;
                req.body = bundle;
                // The request goes to the sink only after its body is attached.
                factory.sink.submit(req);
                return;
            }
            case 2: {
                MenuEntry host = (MenuEntry)this.first;
                if (host != null) {
                    ((ActionStyle)((NotificationPayload)this.fourth).payload).suppressed = true;
                    host.menu.close(false);
                    ((ActionStyle)((NotificationPayload)this.fourth).payload).suppressed = false;
                }
                MenuItem item = (MenuItem)this.second;
                // Only an enabled item with a submenu is performed on the menu builder; any other
                // item just closes the menu.
                if (!item.isEnabled() || !item.hasSubMenu()) break;
                ((MenuBuilder)this.third).performItemAction(item, null, 4);
                break;
            }
            case 3: {
                EventService appMeasurement = ((AppMeasurement)((ServiceProvider)this.fourth).measurement).getEvents();
                // Both checks run before posting, and the gate from createGate(false) is passed to
                // the ServiceTask together with the result reference and the two strings.
                appMeasurement.checkInit();
                appMeasurement.checkRunning();
                appMeasurement.post(new ServiceTask(appMeasurement, (AtomicReference)this.first, (String)this.second, (String)this.third, appMeasurement.createGate(false)));
                break;
            }
            case 4: {
                EventService appMeasurement = ((DynamiteService)this.fourth).b.getEvents();
                appMeasurement.checkInit();
                appMeasurement.checkRunning();
                AppMeasurement service = (AppMeasurement)appMeasurement.measurement;
                AppMeasurement.ensureBundle(service.bundle);
                // A nonzero result from the Play services check against the given minimum version
                // means the event is not sent; the receiver gets an empty array instead.
                int availability = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(((AppMeasurement) service.bundle.owner).context, 12451000);
                if (availability != 0) {
                    AppMeasurement.ensureDiagnostics(service.diagnostics);
                    service.diagnostics.logger.warn("Not bundling data. Service unavailable or out of date");
                    AppMeasurement.ensureBundle(service.bundle);
                    service.bundle.upload((K_2)this.first, new byte[0]);
                    break;
                }
                // Builds a kind 5 task through the generic constructor: the service goes to
                // fourth, the event to first, the string to second and the receiver to third,
                // matching the casts in case 5.
                appMeasurement.post(new BackgroundTask(appMeasurement, (Event)this.second, (String)this.third, (K_2)this.first, 5));
                break;
            }
            case 5: {
                // array stays null when there is no remote service or the call fails, and the
                // finally block still uploads it, so the receiver is always answered.
                byte[] array = null;
                K_2 receiver = (K_2)this.third;
                EventService appMeasurement = (EventService)this.fourth;
                AppMeasurement service = (AppMeasurement)appMeasurement.measurement;
                try {
                    RemoteService remote = appMeasurement.remote;
                    if (remote == null) {
                        AppMeasurement.ensureDiagnostics(service.diagnostics);
                        service.diagnostics.errorLogger.warn("Discarding data. Failed to send event to service to bundle");
                    } else {
                        array = remote.sendForBundle((Event)this.first, (String)this.second);
                        // release runs only after a successful send.
                        appMeasurement.release();
                    }
                }
                catch (RemoteException e) {
                    AppMeasurement.ensureDiagnostics(service.diagnostics);
                    service.diagnostics.errorLogger.warnWithCause(e, "Failed to send event to the service to bundle");
                }
                finally {
                    AppMeasurement.ensureBundle(service.bundle);
                    service.bundle.upload(receiver, array);
                }
                break;
            }
            default: {
                // Any kind not handled above posts a ServiceTask with the two strings, a fresh
                // gate and the receiver from first.
                EventService appMeasurement = ((DynamiteService)this.fourth).b.getEvents();
                appMeasurement.checkInit();
                appMeasurement.checkRunning();
                appMeasurement.post(new ServiceTask(appMeasurement, (String)this.second, (String)this.third, appMeasurement.createGate(false), (K_2)this.first));
            }
        }
    }

    /**
     * Sets up a kind 0 download; the output file comes from the holder's directory and base name,
     * so directory d and name report give d/report.pdf.
     */
    public BackgroundTask(FragmentActivity pactivity, CallbackHolder pfiles, CallbackHolder presult) {
        this.kind = 0;
        this.second = pactivity;
        this.fourth = presult;
        this.first = pfiles;
        this.third = new File((String)((CallbackHolder)this.first).second, (String)((CallbackHolder)this.first).first + ".pdf");
    }

    /**
     * Generic constructor: p0 is stored in fourth and p1 to p3 in first to third, so callers pass
     * the service-like object first.
     */
    public BackgroundTask(Object p0, Object p1, Object p2, Object p3, int p4) {
        this.kind = p4;
        this.fourth = p0;
        this.first = p1;
        this.second = p2;
        this.third = p3;
    }
}
