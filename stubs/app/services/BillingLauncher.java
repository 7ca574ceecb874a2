// Stand-in for the app's Play Billing connection (Play Billing is not served). There is no billing
// service to connect to, so the client stays disconnected and answers unpaid: every purchase flow
// is refused with the disconnected result.
package app.services;

import android.app.Activity;

import app.billing.BillingFlowParams;

import billing.BillingResults;

public final class BillingLauncher {
    public final Client billingClient = new Client();

    public static final class Client {
        /** BillingResponseCode.SERVICE_DISCONNECTED */
        private static final int SERVICE_DISCONNECTED = -1;

        public BillingResults launchBillingFlow(Activity activity, BillingFlowParams params) {
            return new BillingResults(SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
    }
}
