// Stand-in for the app's Play Billing connection (Play Billing is not served). There is no billing
// service to connect to, so the client stays disconnected and answers unpaid: it offers no product
// and every query and purchase flow is refused with the disconnected result.
package app.services;

import android.app.Activity;

import app.billing.BillingFlowParams;

import billing.BillingResults;

import java.util.List;

public final class BillingLauncher {
    public final Client billingClient = new Client();

    public static final class Client {
        /** BillingResponseCode.SERVICE_DISCONNECTED */
        private static final int SERVICE_DISCONNECTED = -1;

        public BillingResults launchBillingFlow(Activity activity, BillingFlowParams params) {
            return new BillingResults(SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }

        /** Adds the store's details of the product to found; disconnected, it adds none. */
        public BillingResults queryProductDetails(String productId, List found) {
            return new BillingResults(SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
    }
}
