package purchases;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.billing.ProductDetails;
import app.services.BillingLauncher;
import app.tasks.BackgroundTask;
import app.ui.BaseActivity;

import billing.BillingResults;
import billing.PurchaseManager;

import events.EventBus;
import events.NotificationEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products the store offers ("iap-available"): cachedIds holds the ids whose details the store
 * has given. request asks the billing client about a product and, when asked to launch, starts its
 * purchase flow (BackgroundTask 23) on the activity in front.
 */
public final class ResourceCache {
    private static ResourceCache instance;

    public final HashMap<String, ProductDetails> products = new HashMap<>();
    public final Set<String> cachedIds = products.keySet();

    public static synchronized ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
        }
        return instance;
    }

    public synchronized void request(String productId, boolean launch) {
        BillingLauncher launcher = PurchaseManager.getInstance().launcher;
        ArrayList<ProductDetails> found = new ArrayList<>();
        BillingResults result = launcher.billingClient.queryProductDetails(productId, found);
        // A product the store newly offers redraws the library.
        if (result.responseCode == 0 && !found.isEmpty() && products.put(productId, found.get(0)) == null) {
            EventBus.getDefault().post(new NotificationEvent("TPBillingClient.queryProductCompleted", null, null, 11, false));
        }
        Activity activity = BaseActivity.currentActivity;
        if (!launch || activity == null) {
            // A link that starts the app is handled from onStart, before onResume makes its activity
            // current: the launch is asked for once more after the main thread's turn that resumes it.
            if (launch) new Handler(Looper.getMainLooper()).post(() -> request(productId, BaseActivity.currentActivity != null));
            return;
        }
        ProductDetails details = products.get(productId);
        try {
            // A product the store has not described is asked for by its id alone.
            if (details == null) {
                details = new ProductDetails(new JSONObject().put("productId", productId).put("type", "inapp").toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        activity.runOnUiThread(new BackgroundTask(launcher, details, activity, 23));
    }
}
