// Stand-in for Play Billing's client logger (Play Billing is not served): failures are written to
// the log.
package billing;

import android.util.Log;

public final class BillingService {
    public void recordFailure(int reason, int operation, BillingResults result) {
        Log.w("BillingClient", "failure " + reason + " in operation " + operation + ": "
                + result.responseCode + " " + result.debugMessage);
    }
}
