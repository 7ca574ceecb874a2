/*
 * Holds one of several unrelated jobs, picked by the constructor, which decides what the fields
 * size, state, callback and owner hold. One constructor computes truncated HMAC tags with a
 * per-thread Mac, and another builds a query URI carrying key, version and platform. Others wrap a
 * billing service for override errors, queue messenger requests through a replaceable
 * ClientListener behind a lazily created shared instance, or clamp and report drawer drag
 * positions. Each method casts the fields to the types its own constructor stored, so it only
 * works on an instance built that way.
 */
package app.ipc.support;

import billing.BillingResults;
import billing.BillingService;
import callbacks.BillingCallback;
import hmac.HmacHolder;
import prf.HmacTagger;
import runnables.DispatchRunnable;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayoutAccess;

import com.tornetec.tp.dakotashy.Application;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.gms.tasks.Task;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeoutException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IpcClient implements HmacTagger {

    /**
     * Shared messenger instance, created lazily by getInstance.
     */
    public static IpcClient instance;
    /**
     * Holds the full HMAC length in bytes, 14400 in the URI form, the caller's int in the billing
     * form, 1 in the messenger form, or the drawer gravity.
     */
    public int size;
    public Object state;
    public final Object callback;
    public Object owner;

    public IpcClient(String algorithm, SecretKeySpec macKey)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        this.state = new HmacHolder(this);
        this.callback = algorithm;
        this.owner = macKey;
        // The key length is checked before the algorithm name, so a 16-byte key passes and a
        // 15-byte one is rejected even when the name is valid.
        if (macKey.getEncoded().length < 16) {
            throw new InvalidAlgorithmParameterException("key size too small, need at least 16 bytes");
        }
        // The match is case-sensitive, so "HmacSHA256" falls to default and throws. size becomes
        // the full digest length, which caps the tag length computeTag accepts.
        switch (algorithm) {
            case "HMACSHA1":
                this.size = 20;
                break;
            case "HMACSHA256":
                this.size = 32;
                break;
            case "HMACSHA384":
                this.size = 48;
                break;
            case "HMACSHA512":
                this.size = 64;
                break;
            default:
                throw new NoSuchAlgorithmException("unknown Hmac algorithm: " + algorithm);
        }
        ((ThreadLocal) this.state).get();
    }

    public IpcClient(Uri uri, String licenseKey, String extensionVersion) {
        Uri.Builder builder;

        // A null uri falls back to a fixed default endpoint.
        if (uri == null) {
            Application.getInstance();
            uri = Uri.parse("https://services.example/miscellaneous/1/killswitch");
        }

        // The parameters are appended to any existing query, giving for example
        // ...?key=K&version=V&platform=android.
        builder = uri.buildUpon();
        builder.appendQueryParameter("key", licenseKey);
        builder.appendQueryParameter("version", extensionVersion);
        builder.appendQueryParameter("platform", "android");
        uri = builder.build();

        this.state = uri;
        this.callback = licenseKey;
        this.owner = extensionVersion;
        // 240 * 60 = 14400.
        this.size = 240 * 60;
    }

    public IpcClient(BillingService billingService, int i, BillingCallback listener, Runnable runnable) {
        this.size = i;
        this.state = listener;
        this.callback = runnable;
        // A null billing service throws here, so owner is never null in a built instance.
        Objects.requireNonNull(billingService);
        this.owner = billingService;
    }

    public IpcClient(Context applicationContext, ScheduledExecutorService scheduledExecutorService) {
        // Starts with a fresh listener, which enqueue replaces once it refuses a request.
        this.owner = new ClientListener(this);
        this.size = 1;
        this.callback = scheduledExecutorService;
        // Keeps the application context instead of the context passed in.
        this.state = applicationContext.getApplicationContext();
    }

    public IpcClient(DrawerLayout drawerLayout, int gravity) {
        this.owner = drawerLayout;
        this.callback = new DispatchRunnable(29, this);
        this.size = gravity;
    }

    /**
     * Builds the instance on the first call, with a one-thread scheduled pool named
     * MessengerIpcClient. Later calls return that same object whatever context they pass.
     */
    public static synchronized IpcClient getInstance(Context context) {
        IpcClient ipcClient;
        synchronized (IpcClient.class) {
            if (instance == null) {
                instance = new IpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
            }
            ipcClient = instance;
        }
        return ipcClient;
    }

    /**
     * For a drawer whose absolute gravity is 3 (left), the position is kept in [-viewWidth, 0].
     * With width 300, -400 becomes -300 and 50 becomes 0. Otherwise it is kept in [parentWidth -
     * viewWidth, parentWidth], which is 700..1000 for a parent 1000 wide.
     */
    public int clampViewPosition(View view, int position) {
        DrawerLayout drawerLayout = (DrawerLayout) this.owner;
        if (DrawerLayoutAccess.checkDrawerViewAbsoluteGravity(drawerLayout, view, 3)) {
            return Math.max(-view.getWidth(), Math.min(position, 0));
        } else {
            int width = drawerLayout.getWidth();
            return Math.max(width - view.getWidth(), Math.min(position, width));
        }
    }

    @Override
    public byte[] computeTag(int i, byte[] input) throws InvalidAlgorithmParameterException {
        // Tags shorter than the digest are allowed and return its prefix, so size 32 with i = 16
        // gives the first 16 bytes. A negative i makes Arrays.copyOf throw.
        if (i > this.size) {
            throw new InvalidAlgorithmParameterException("tag size too big");
        }
        // update and doFinal run on the same thread's Mac. doFinal resets it, so the next call
        // starts clean.
        Mac mac = (Mac) ((ThreadLocal) this.state).get();
        mac.update(input);
        return Arrays.copyOf(((Mac) ((ThreadLocal) this.state).get()).doFinal(), i);
    }

    public void onViewPositionChanged(View view, int i) {
        int width = view.getWidth();
        DrawerLayout drawerLayout = (DrawerLayout) this.owner;
        // Gives the visible fraction. For a left drawer 300 wide, i = -300 gives 0 and i = 0 gives
        // 1. For a right drawer in a 1000-wide parent, i = 1000 gives 0 and i = 700 gives 1. The
        // ternary promotes to float, so both branches divide as floats.
        float offset = ((DrawerLayoutAccess.checkDrawerViewAbsoluteGravity(drawerLayout, view, 3) ? (float) (width + i) : drawerLayout.getWidth() - i) / width);
        DrawerLayoutAccess.setDrawerViewOffset(drawerLayout, view, offset);
        // At offset exactly 0 the drawer becomes INVISIBLE (4); otherwise it is VISIBLE (0).
        view.setVisibility(offset == 0.0f ? 4 : 0);
        drawerLayout.invalidate();
    }

    public void onBillingOverrideError(Throwable th) {
        String str;
        // A timeout and any other error differ only in the code recorded and the message. Both log
        // under the same tag and then run the stored runnable.
        boolean z = th instanceof TimeoutException;
        BillingService billingService = (BillingService) this.owner;
        if (z) {
            billingService.recordFailure(102, 28, BillingResults.ERROR);
            str = "Asynchronous call to Billing Override Service timed out.";
            u_2.i("BillingClientTesting", str, th);
            ((Runnable) this.callback).run();
            return;
        }
        billingService.recordFailure(95, 28, BillingResults.ERROR);
        str = "An error occurred while retrieving billing override.";
        u_2.i("BillingClientTesting", str, th);
        ((Runnable) this.callback).run();
    }

    /**
     * Synchronized so the swap of owner cannot interleave with another enqueue. If the current
     * listener refuses the request, a new listener replaces it and receives it, and the second
     * send's result is not checked.
     */
    public synchronized Task<Bundle> enqueue(PendingRequest r) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(r.toString()));
        }
        ClientListener clientListener = (ClientListener) this.owner;
        if (!clientListener.send(r)) {
            clientListener = new ClientListener(this);
            this.owner = clientListener;
            clientListener.send(r);
        }
        return r.completionSource.getTask();
    }
}
