/*
 * Stand-in for the app's Play Billing client (Play Billing is not served here). It answers
 * unpaid: no purchase ever completes on its own, so purchasedIds stays empty unless a test calls
 * recordPurchase itself.
 */
package billing;

import app.services.BillingLauncher;

import java.util.HashSet;

import purchases.ResourceCache;

public final class PurchaseManager {
    private static PurchaseManager instance;

    /** Page ids bought. */
    public final HashSet<String> purchasedIds = new HashSet<>();
    /** Page ids whose purchase was asked for and has not completed. */
    public final HashSet<String> pendingIds = new HashSet<>();
    /** The connection to the store. */
    public final BillingLauncher launcher = new BillingLauncher();

    public static synchronized PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Asks to buy the page: a purchase the user starts goes on to the store's purchase flow.
     * Without a billing service the purchase stays pending.
     */
    public synchronized void purchase(String pageId, boolean userInitiated) {
        pendingIds.add(pageId);
        ResourceCache.getInstance().request(pageId, userInitiated);
    }

    /**
     * Would re-query the store for existing purchases; there is no store, so nothing changes.
     */
    public synchronized void refresh() {
    }

    /**
     * Connects to the billing service, then runs onReady; without one, onUnavailable runs at once
     * and onReady never does.
     */
    public void startConnection(Runnable onReady, app.tasks.TaskCallback onUnavailable) {
        onUnavailable.invoke();
    }

    /**
     * Forgets the pending purchase requests.
     */
    public synchronized void reset() {
        pendingIds.clear();
    }

    /**
     * For a test's own call only: records the page as bought.
     */
    public synchronized void recordPurchase(String pageId) {
        pendingIds.remove(pageId);
        purchasedIds.add(pageId);
    }
}
