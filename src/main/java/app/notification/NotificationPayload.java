/*
 * One class serves many unrelated callback roles, and each instance stores its state in the single
 * payload field. The code that builds an instance picks the role by what it puts in payload, and
 * in a few cases by kind. Each method casts payload to the one type it needs: Bundle for the
 * notification getters, ScanResult for the scan bounds, a RecyclerView layout manager for view
 * bounds, PreviewView for surface binding, and so on. A method called on an instance whose payload
 * holds another type fails with ClassCastException. The notification getters build on getRawValue,
 * and the JSON, number and localization helpers each add their own parsing and fallback to null.
 */
package app.notification;

import app.futures.DispatchTask;
import app.futures.FutureFunction;
import app.futures.FutureList;
import app.futures.FutureUtils;

import app.dispatch2.LibraryCallback;
import app.dispatch2.LibraryManager;

import androidx.recyclerview.widget.RecyclerView;
import app.recycler.ViewBoundsCallback;

import app.viewfinder.CropRectHolder;
import app.viewfinder.PendingAction;
import app.viewfinder.PreviewRenderer;
import app.viewfinder.RenderMode;
import app.viewfinder.SurfaceRenderer;
import app.viewfinder.TextureRenderer;

import com.google.android.gms.common.api.internal.RemoteCall;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

import app.common.FileLogger;

import app.tasks.TaskRunner;

import work.BackgroundTask;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import android.content.BroadcastReceiver;

import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.CachedIndexThread;
import com.zalnolin.touchpoint.model.ListenerNotifyTask;
import com.zalnolin.touchpoint.model.actionbar.ActionCallbacks;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.crypto.tink.shaded.protobuf.Q_2;

import app.util.AppLog;
import androidx.camera.core.Logger;
import androidx.core.util.Preconditions;
import app.util.ScanResult;
import app.util.StorageDirs;

import app.menu.ActionStyle;
import androidx.appcompat.view.menu.MenuPresenter.Callback;
import app.menu.MenuEntry;
import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;

import app.ui2.MenuPresenter;
import androidx.appcompat.widget.MenuItemHoverListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera2.RpcClient;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.surface.SurfaceCallback;
import surface.SurfaceRequest;

import app.cameracore.ButtonStyle;

import app.document.DocumentCallback;
import app.assets.AssetReference;
import session.AppSession;
import androidx.arch.core.util.Function;
import com.google.common.util.concurrent.ListenableFuture;
import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryService;
import com.google.android.gms.common.internal.TelemetryData;
import app.ipc.ParcelCodec;
import app.api.ApiClient;
import app.api.ApiOptions;
import app.api.ApiRequest;
import app.api.ApiService;
import app.api.ResultCallback;
import app.threads.ThreadChecks;
import androidx.core.content.ContextCompat;
import app.dispatch.DeferredTask;

/**
 * The kind tag is read only by the int constructor, which uses it to pick the payload collection,
 * and by accept, which uses it to pick the remote call. Every other method depends only on the
 * runtime type of payload.
 */
@SuppressWarnings("unchecked")
public final class NotificationPayload
        implements FutureFunction,
        Resolver,
        DocumentCallback,
        LibraryCallback,
        ViewBoundsCallback,
        SurfaceCallback,
        RemoteCall,
        Continuation,
        Observer,
        ActionCallbacks,
        MenuItemHoverListener,
        Callback
{
    /**
     * Set once per instance; the Bundle, AssetReference and ApiOptions constructors fix it at 27,
     * 12 and 14 whatever the caller intends.
     */
    public final int kind;

    public static volatile NotificationPayload sInstance;
    /**
     * Filled lazily by getSharedInstance, so it stays null until the first call.
     */
    public static NotificationPayload sCachedInstance;

    /**
     * The only mutable instance state; replaceBitmap swaps it under the instance lock, while the
     * other methods read it without locking.
     */
    public Object payload;

    public NotificationPayload(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The reference's value is cast before it is stored, so a value of the wrong type fails here
     * rather than at a later use.
     */
    public NotificationPayload(AssetReference reference)
    {
        kind = 12;
        this.payload = (r_2) reference.value;
    }

    /**
     * The options argument is not kept; only the request is stored, and the default branch of
     * accept later writes it into a parcel.
     */
    public NotificationPayload(ApiOptions options, ApiRequest request)
    {
        kind = 14;
        this.payload = request;
    }

    /**
     * Kind 24 gets an empty HashMap and kind 26 gets null; every other kind gets an empty HashSet,
     * so for example new NotificationPayload(3) holds a HashSet.
     */
    public NotificationPayload(int kind)
    {
        this.kind = kind;

        if (this.kind == 24)
        {
            this.payload = new HashMap();
        }
        else if(this.kind == 26)
        {
            this.payload = null;
        }
        else
        {
            this.payload = new HashSet();
        }
    }

    /**
     * The Bundle is copied, so keys the caller later adds to or removes from its own bundle do not
     * change what the getters see.
     */
    public NotificationPayload(Bundle data)
    {
        kind = 27;
        if (data == null) {
            throw new NullPointerException("data");
        }
        else {
            payload = new Bundle(data);
            return;
        }
    }

    public static boolean isLocalNotification(Bundle params)
    {
        // True only when the short key "gcm.n.e" or its long form "gcm.notification.e" holds
        // exactly "1"; a missing key or a value such as "true" gives false, and a null params
        // throws NullPointerException.
        return ("1".equals(params.getString("gcm.n.e")) || "1".equals(params.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))));
    }

    public static String stripNotificationPrefix(String key)
    {
        // The 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title"; keys without that
        // prefix, including "gcm.notification.title", are returned unchanged.
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    /**
     * Creates a kind-24 instance, which holds a HashMap, on the first call and returns that same
     * object on later calls.
     */
    public static NotificationPayload getSharedInstance()
    {
        if (sCachedInstance == null)
        {
            sCachedInstance = new NotificationPayload(24);
        }
        return sCachedInstance;
    }

    /**
     * Returns null in three cases: the key is missing, the value is empty, or the value is not a
     * JSON array. The last case also logs the key without its prefix.
     */
    public JSONArray getJsonArray(String key)
    {
        String json = getRawValue(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + json + ", falling back to default");
            }
        }
        return null;
    }

    /**
     * The value must be a three-element array: a color string followed by two integers. For
     * example, ["#00FF00", 300, 1000] gives {parsed color, 300, 1000}.
     */
    public int[] getLightSettings()
    {
        JSONArray lightSettings = this.getJsonArray("gcm.n.light_settings");
        if (lightSettings == null) {
            return null;
        }

        int[] result;
        result = new int[3];
        try {
            // Any other length is turned into a JSONException, so it shares the same log-and-null
            // path as a malformed value.
            if (lightSettings.length() == 3) {
                int lightColor = Color.parseColor(lightSettings.optString(0));
                // A parsed color of -16777216 is rejected. Color.parseColor also throws
                // IllegalArgumentException for an unknown color name, and the second catch handles
                // both cases.
                if (lightColor == -16777216) {
                    throw new IllegalArgumentException("Transparent color is invalid");
                }

                result[0] = lightColor;
                // optInt yields 0 for a missing or non-numeric entry instead of throwing.
                result[1] = lightSettings.optInt(1);
                result[2] = lightSettings.optInt(2);
                return result;
            } else {
                throw new JSONException("lightSettings don't have all three fields");
            }
        } catch (JSONException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + lightSettings + ". Skipping setting LightSettings");
            return null;
        } catch (IllegalArgumentException e2) {
            Log.w("NotificationParams", "LightSettings is invalid: " + lightSettings + ". " + e2.getMessage() + ". Skipping setting LightSettings");
            return null;
        }
    }

    /**
     * Reads the key with "_loc_args" appended, so "gcm.n.body" reads "gcm.n.body_loc_args". Each
     * element is converted with optString, so the number 5 becomes "5", and the result can be
     * passed straight to a format call.
     */
    public Object[] getLocalizationArgs(String key)
    {
        JSONArray jArgs = getJsonArray(key.concat("_loc_args"));

        if (jArgs == null) {
            return null;
        }
        String[] args = new String[jArgs.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = jArgs.optString(i);
        }
        return args;
    }
    
    public String getLocalizationKey(String key)
    {
        return getRawValue(key.concat("_loc_key"));
    }

    public Long getEventTime()
    {
        String value = getRawValue("gcm.n.event_time");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix("gcm.n.event_time") + "(" + value + ") into a long");
            }
        }
        return null;
    }

    /**
     * Resolution order: a literal value under the key wins. Otherwise the "_loc_key" name is
     * looked up as a string resource in packageName and formatted with the "_loc_args" array if
     * one exists. Every failure yields null so the caller can use its default.
     */
    public String getLocalizedString(Resources res, String packageName, String key)
    {
        String string = getRawValue(key);
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        String locKey = getLocalizationKey(key);
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        // getIdentifier returns 0 when no resource of that name exists, and that is the only case
        // this check handles.
        int stringKey = res.getIdentifier(locKey, "string", packageName);
        if (stringKey == 0) {
            Log.w("NotificationParams", stripNotificationPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
            return null;
        }

        Object[] args = getLocalizationArgs(key);
        if (args == null) {
            return res.getString(stringKey);
        }

        // A format string that needs more arguments than the array supplies throws
        // MissingFormatArgumentException; this is logged and null is returned.
        try {
            return res.getString(stringKey, args);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + stripNotificationPrefix(key) + ": " + Arrays.toString(args) + " Default value will be used.", e);
            return null;
        }
    }

    /**
     * Lookup order: first the exact key, then, only for keys that start with "gcm.n.", the
     * "gcm.notification." form. For example, if only "gcm.notification.title" is set, asking for
     * "gcm.n.title" returns its value; if neither is present the result is null.
     */
    public String getRawValue(String key)
    {
        Bundle data = (Bundle)this.payload;
        if (!data.containsKey(key) && key.startsWith("gcm.n.")) {
            String altKey;
            if (!key.startsWith("gcm.n.")) {
                altKey = key;
            } else {
                altKey = key.replace("gcm.n.", "gcm.notification.");
            }
            if (data.containsKey(altKey)) {
                key = altKey;
            }
        }
        return data.getString(key);
    }

    /**
     * Needs at least two entries, so an empty or one-element array is rejected. Each entry is read
     * with optLong, which gives 0 for a value it cannot read.
     */
    public long[] getVibrateTimings()
    {
        JSONArray vibrateTimings = this.getJsonArray("gcm.n.vibrate_timings");

        if (vibrateTimings == null) {
            return null;
        }
        try {
            if (vibrateTimings.length() > 1) {
                int len = vibrateTimings.length();
                long[] result = new long[len];
                for (int i = 0; i < len; i++) {
                    result[i] = vibrateTimings.optLong(i);
                }
                return result;
            } else {
                throw new JSONException("vibrateTimings have invalid length");
            }
        } catch (JSONException | NumberFormatException e) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + vibrateTimings + ". Skipping setting vibrateTimings.");
            return null;
        }
    }

    /**
     * Requires payload to be an AssetReference whose value is a CachedIndexThread. The steps run
     * in order: the owner's library is updated from the JSON, the same JSON is written to
     * categories/category.json under the directory held by the owner's executor, and the current
     * time is stored as "cachedDate". A ListenerNotifyTask is then posted only if the owner has a
     * handler.
     */
    public void saveCategories(JSONObject object)
    {
        FileLogger.verbose("Updating with NEW index");

        CachedIndexThread thread = (CachedIndexThread)((AssetReference)this.payload).value;

        LibraryManager.updateLibraryWithJSON(thread.owner, object);

        NotificationPayload dirHolder = (NotificationPayload)thread.owner.executor;
        // getClass() acts as a null check, so a missing executor fails here with
        // NullPointerException before any file work starts.
        dirHolder.getClass();

        File categoriesDir = new File((File)dirHolder.payload, "categories");
        if (!categoriesDir.exists())
        {
            categoriesDir.mkdirs();
        }

        File file = new File(categoriesDir, "category.json");

        StorageDirs.writeToFile(object.toString(), file);

        AppLog.saveLong((String) ((AppSession)thread.owner.settings).prefsName, "cachedDate", System.currentTimeMillis());

        ListenerNotifyTask task = new ListenerNotifyTask(this, 0);
        if (thread.owner.handler != null)
        {
            ((Handler)thread.owner.handler).post(task);
        }
    }

    /**
     * Keeps only keys that start with "google.c.a." plus the "from" key. Removing from the copy
     * while iterating the original's key set avoids changing the set being iterated.
     */
    public Bundle filterBundle()
    {
        Bundle bundle = new Bundle((Bundle)payload);
        for (String key : ((Bundle)payload).keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                bundle.remove(key);
            }
        }
        return bundle;
    }

    /**
     * Kind 19 (the activity holder of an embedded document's print and download work) starts no
     * activity for a result, so no result belongs to it and this answers false: the caller goes on
     * with its own request codes.
     */
    public boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data)
    {
        return false;
    }

    /**
     * The old bitmap is recycled only when it is a different, still-live object. Passing the
     * bitmap already held leaves it usable, and the lock keeps two swaps from recycling the same
     * bitmap twice.
     */
    public synchronized void replaceBitmap(Bitmap bitmap)
    {
        if (((Bitmap)this.payload) != null && ((Bitmap)this.payload) != bitmap && !((Bitmap)this.payload).isRecycled())
        {
            ((Bitmap)this.payload).recycle();
            this.payload = null;
        }
        this.payload = bitmap;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean closeAll)
    {
        // Closing a submenu also closes its root menu, so the whole menu chain closes before the
        // listener is told.
        if (menu instanceof SubMenuBuilder)
            ((SubMenuBuilder)menu).getRootMenu().close(false);
        
        Callback listener = ((MenuPresenter) this.payload).lastUpdate;

        if (listener != null) {
            listener.onCloseMenu(menu, closeAll);
        }
    }

    /**
     * The function runs synchronously on the caller's thread, so an exception it throws leaves
     * apply directly instead of ending up inside the returned future.
     */
    @Override
    public ListenableFuture apply(Object obj)
    {
        return FutureUtils.immediate(((Function) this.payload).apply(obj));
    }
    
    /**
     * Reads the task's Bundle in priority order: "registration_id", then "unregistered", then
     * "error". An error of "RST" maps to INSTANCE_ID_RESET, and any other error text becomes the
     * exception message.
     */
    @Override
    public Object then(Task taskSource) throws IOException
    {
        ((RpcClient) this.payload).getClass();
        Bundle bundle = (Bundle) taskSource.getResult();
        // A null result is reported as SERVICE_NOT_AVAILABLE, the same outcome as a bundle with
        // none of the expected keys.
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
	
        String str = bundle.getString("registration_id");
        if (str != null) {
            return str;
        }
	
        String str2 = bundle.getString("unregistered");
        if (str2 != null) {
            return str2;
        }
	
        String str3 = bundle.getString("error");
        if ("RST".equals(str3)) {
                throw new IOException("INSTANCE_ID_RESET");
        }
	
        if (str3 != null) {
                throw new IOException(str3);
        }
	
        String str4 = String.valueOf(bundle);
        // The builder capacity adds 21, the length of the "Unexpected response: " prefix, to the
        // bundle's text length; the new Throwable puts a stack trace in the log.
        int length = str4.length();
        Log.w("FirebaseInstanceId", Q_2.h(new StringBuilder(length + 21), "Unexpected response: ", str4), new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    @Override
    public int getWidth()
    {
        return ((ScanResult)payload).width;
    }

    @Override
    public int getHeight()
    {
        return ((ScanResult)payload).height;
    }

    @Override
    public Point[] getCorners() {
        return ((ScanResult)this.payload).corners;
    }

    /**
     * Every pending hover callback is cancelled first. The hovered menu is then found in
     * showingMenus, and the entry after it, or null when it is the last one, is handed to a task
     * that runs 200 ms later. For example, with menus [A, B, C], hovering in B schedules C, while
     * hovering in C schedules null.
     */
    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        ActionStyle style = (ActionStyle)payload;
        style.hoverHandler.removeCallbacksAndMessages(null);
        ArrayList list = style.showingMenus;
        int count = list.size();
        int index = 0;
        do {
            int notFound = -1;
            if (index < count) {
                if (menu != ((MenuEntry) list.get((int)index)).menu) {
                    ++index;
                    continue;
                }
                index = index != -1 ? index + 1 : -1;
                MenuEntry nextEntry = null;
                if (index < list.size()) {
                    nextEntry = (MenuEntry)list.get(index);
                }
                Handler handler = style.hoverHandler;
                long l = 200L + SystemClock.uptimeMillis();
                // The menu is used as the message token so onItemHoverExit can cancel exactly this
                // delayed task.
                handler.postAtTime(new BackgroundTask(this, nextEntry, item, menu, 2), (Object)menu, l);
                return;
            }
            // A menu that is not in the list schedules nothing.
            index = notFound;
            break;
        } while (true);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        // The menu equal to host.subtitle is refused. Any other menu must be a SubMenuBuilder,
        // otherwise the cast throws, and the decision is left to the host's lastUpdate callback,
        // defaulting to false.
        MenuPresenter host = (MenuPresenter)this.payload;
        if (menu == host.subtitle) {
            return false;
        }
        ((SubMenuBuilder)menu).getItem().getClass();
        host.getClass();
        Callback callback = host.lastUpdate;
        if (callback != null) {
            return callback.onOpenSubMenu(menu);
        }
        return false;
    }

    /**
     * Codes 1 to 8, 10 and 11 map to names, and any other code logs an empty message. Codes 6, 7
     * and 8 are logged as errors with the second argument cast to Throwable, so it must be a
     * Throwable or null for those codes. Every code ends as the receiver's result code.
     */
    @Override
    public void onEvent(int n, Serializable serializable) {
        String message = "";

        switch (n) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        if (n != 6 && n != 7 && n != 8)
        {
            Log.d("ProfileInstaller", message);
        }
        else
        {
            Log.e("ProfileInstaller", message, (Throwable) serializable);
        }

        ((BroadcastReceiver) payload).setResultCode(n);
    }

    /**
     * Removes only the callbacks posted with this menu as token by onItemHoverEnter.
     */
    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        ((ActionStyle)payload).hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onCompressedAsset() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Work with kind 28 is routed through the fragment's runOnUiThreadIfAttached, so the
     * confirmation is acted on through the fragment rather than on the caller's thread.
     */
    @Override
    public void onConfirm() {
        DispatchTask task = new DispatchTask(28, this);
        ((TPEmbeddedDocumentFragment) this.payload).runOnUiThreadIfAttached(task);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public View getChildAt(int index) {
        return ((RecyclerView.LayoutManager)this.payload).getChildAt(index);
    }

    /**
     * Content end is the height minus bottom padding; for example, height 1000 and bottom padding
     * 40 give 960.
     */
    @Override
    public int getDecoratedEnd() {
        RecyclerView.LayoutManager baseFragment2 = (RecyclerView.LayoutManager) this.payload;
        return baseFragment2.getHeight() - baseFragment2.getPaddingBottom();
    }

    @Override
    public int getDecoratedStart() {
        return ((RecyclerView.LayoutManager)this.payload).getPaddingTop();
    }

    /**
     * Adds the child's bottom decoration inset and bottom margin to its bottom edge; for example,
     * bottom 500, inset 8 and margin 12 give 520.
     */
    @Override
    public int getViewBottom(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ((RecyclerView.LayoutManager) this.payload).getClass();
        Rect rect = new Rect();
        ((RecyclerView.LayoutManager) this.payload).calculateItemDecorationsForChild(view, rect);
        return view.getBottom() + rect.bottom + layoutParams.bottomMargin;
    }

    /**
     * Mirrors getViewBottom: top 100, top inset 8 and top margin 12 give 80.
     */
    @Override
    public int getViewTop(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ((RecyclerView.LayoutManager)this.payload).getClass();
        Rect rect = new Rect();
        ((RecyclerView.LayoutManager) this.payload).calculateItemDecorationsForChild(view, rect);
        return (view.getTop() - rect.top) - layoutParams.topMargin;
    }

    public void onComplete() {
    }

    /**
     * The completer may be attached only once, and a second call fails checkState with
     * IllegalStateException. The returned string is a label for the adapter, not a result.
     */
    @Override
    public Object attachCompleter(Completer completer)
    {
        FutureList futureList = (FutureList) payload;
        Preconditions.checkState(futureList.completer == null, "The result can only set once!");
        futureList.completer = completer;
        return "ListFuture[" + this + "]";
    }

    /**
     * Kind 11 sends the payload's TelemetryData and completes the task with null right after the
     * transact call, without waiting for a reply. Every other kind sends the ApiRequest payload
     * with a ResultCallback binder, which is what later completes that task.
     */
    @Override
    public void accept(Object clientObj, Object completionObj)
    {
        try {
            switch (kind)
            {
                case 11:
                    TelemetryClient helper = (TelemetryClient) clientObj;
                    TaskCompletionSource completion = (TaskCompletionSource) completionObj;
                    TelemetryService service = (TelemetryService) helper.getService();
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(service.descriptor);
                    ParcelCodec.writeParcelable(parcel, (TelemetryData) payload);

                    // The finally block recycles the parcel even when transact throws, so a
                    // failing call does not leak it.
                    try {
                        service.remote.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }

                    completion.setResult(null);
                    break;
                default:
                    ApiClient apiClient = (ApiClient) clientObj;
                    TaskCompletionSource apiCompletion = (TaskCompletionSource) completionObj;
                    ResultCallback callback = new ResultCallback(apiCompletion, 1);
                    ApiService apiService = (ApiService) apiClient.getService();
                    ApiRequest request = (ApiRequest) payload;
                    Parcel apiParcel = Parcel.obtain();
                    apiParcel.writeInterfaceToken(apiService.descriptor);
                    ParcelCodec.writeBinder(apiParcel, callback);
                    ParcelCodec.writeParcelable(apiParcel, request);
                    // A null binder is written after the request as the last field of the parcel.
                    apiParcel.writeStrongBinder(null);
                    apiService.transactOneway(apiParcel, 2);
                    break;
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged, so a remote exception can leave
            // accept even though its signature declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getStringValue()
    {
        return ((ScanResult) this.payload).text;
    }

    /**
     * "1" and any case of "true" give true; null, "0", "yes" or a missing key give false.
     */
    public boolean getBooleanValue(String key)
    {
        String stringV = getRawValue(key);
        if ("1".equals(stringV)) {
            return true;
        }
        return Boolean.parseBoolean(stringV);
    }

    /**
     * Returns null for a missing, empty or non-numeric value; only the last case is logged, using
     * the key without its prefix.
     */
    public Integer getIntegerValue(String key)
    {
        String value = getRawValue(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + value + ") into an int");
            }
        }
        return null;
    }

    /**
     * Returns the axis-aligned box around the corners, or null when there are none. For example,
     * corners (10,20), (50,5) and (30,40) give Rect(10, 5, 50, 40). An empty array gives a Rect
     * whose left and top are Integer.MAX_VALUE and whose right and bottom are Integer.MIN_VALUE.
     */
    @Override
    public Rect computeBoundingRect() {
        ScanResult result = (ScanResult) payload;

        if (result.corners != null)
        {
            int index = 0;
            int minX = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE;

            int maxY = Integer.MIN_VALUE;
            while (true)
            {
                Point[] corners = result.corners;
                if (index >= corners.length)
                {
                    break;
                }

                Point corner = corners[index];
                int x = corner.x;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                int y = corner.y;
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                index++;
            }
            return new Rect(minX, minY, maxX, maxY);
        }
        return null;
    }

    @Override
    public void bindSurfaceRequest(SurfaceRequest request) 
    {
        // A call from any other thread reposts itself to the view's main executor and returns, so
        // the steps below always run on the main thread.
        if (!ThreadChecks.isMainThread())
        {
            ContextCompat.getMainExecutor(((PreviewView)payload).getContext()).execute(new DeferredTask(8, this, request));
            return;
        }

        Logger.d("PreviewView", "Surface requested by Preview.");
        ButtonStyle camera = request.camera;
        ((PreviewView)payload).c0 = camera.getCameraInfo();
        CropRectHolder cropHolder = ((PreviewView)payload).b0;
        Rect rect = camera.getCameraControl().getSensorRect();
        cropHolder.getClass();
        new Rational(rect.width(), rect.height());
        // The crop holder's lock guards the rect assignment against readers on other threads.
        synchronized (cropHolder) {
            cropHolder.cropRect = rect;
        }

        request.setTransformationListener(ContextCompat.getMainExecutor(((PreviewView)payload).getContext()), new TaskRunner(this, camera, request, 5));

        PreviewRenderer current = ((PreviewView)payload).S;
        RenderMode mode = ((PreviewView)payload).R;

        // Keep an existing SurfaceView renderer unless a TextureView is now required
        if (!(current instanceof SurfaceRenderer) || PreviewView.b(request, mode))
        {
            PreviewRenderer renderer;
            if (PreviewView.b(request, ((PreviewView)payload).R))
            {
                PreviewView ev = (PreviewView) payload;
                TextureRenderer textureRenderer = new TextureRenderer(ev, ev.U);
                renderer = textureRenderer;
                textureRenderer.surfaceDetached = false;
                // A new TextureRenderer starts attached and with an empty frame reference.
                textureRenderer.frameCompleter = new AtomicReference<>();
            }
            else
            {
                PreviewView ev = (PreviewView) payload;
                renderer = new SurfaceRenderer(ev, ev.U);
            }
            ((PreviewView)payload).S = renderer;
        }

        // The new PendingAction receives the renderer chosen above, so it must be built after that
        // choice. It is stored on the view and registered as an observer of the camera state on
        // the main executor.
        PreviewView view = (PreviewView) payload;
        PendingAction action = new PendingAction(camera.getCameraInfo(), view.W, view.S);
        ((PreviewView)payload).a0.set(action);
        camera.getCameraState().addObserver(ContextCompat.getMainExecutor(((PreviewView)payload).getContext()), action);

        ((PreviewView)payload).S.onSurfaceRequested(request, new TaskRunner(this, action, camera, 6));

        PreviewView previewView = (PreviewView) payload;
        // indexOfChild returns -1 only when the view is not yet a child, so repeated surface
        // requests add it only once.
        if (previewView.indexOfChild(previewView.T) == -1)
        {
            previewView = (PreviewView) payload;
            previewView.addView(previewView.T);
        }
    }

    @Override
    public void onChanged(Object obj)
    {
        // A null lifecycle owner is ignored. Otherwise the fragment's view becomes the dialog's
        // content, but only when the fragment shows a dialog and that dialog exists.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
        if (lifecycleOwner != null)
        {
            DialogFragment fragment = (DialogFragment) payload;
            if (fragment.getShowsDialog())
            {
                final View view = fragment.requireView();
                // A view that already has a parent cannot become dialog content, so this case
                // throws instead of silently moving the view.
                if (view.getParent() != null)
                {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (fragment.getDialog() != null)
                {
                    if (Log.isLoggable("FragmentManager", 3))
                    {
                        Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + fragment.getDialog());
                    }
                    fragment.getDialog().setContentView(view);
                }
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so any Throwable escapes without being
        // wrapped. The RuntimeException return type lets callers write throw sneakyThrow(t) so the
        // compiler treats the call site as a throw.
        throw (T) thrown;
    }
}
