// Stand-in for Play Billing's ProxyBillingActivityV2 (Play Billing is not served): only the two
// result receivers ProxyResultListener reports to.
package com.android.billingclient.api;

import android.os.ResultReceiver;

import androidx.activity.ComponentActivity;

public class ProxyBillingActivityV2 extends ComponentActivity {
    /** Receiver of the alternative-billing-only dialog result. */
    public ResultReceiver n0;
    /** Receiver of the external offer flow result. */
    public ResultReceiver p0;
}
