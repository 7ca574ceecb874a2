/*
 * Receives the result of an activity launched by ProxyBillingActivityV2, forwards a response code
 * and the result's extras to one of that activity's ResultReceivers, and then finishes the
 * activity. The mode set at construction picks the branch. Mode 0 handles the
 * alternative-billing-only dialog and uses receiver n0. Any other mode handles the external offer
 * flow and uses receiver p0.
 */
package app.billing;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.u_2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ProxyResultListener implements ActivityResultCallback<ActivityResult> {
    public final ProxyBillingActivityV2 activity;
    public final int mode;

    public ProxyResultListener(ProxyBillingActivityV2 proxyBillingActivityV2, int mode) {
        this.mode = mode;
        this.activity = proxyBillingActivityV2;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Bundle extras;
        int mode = this.mode;
        switch (mode) {
            case 0:
                ProxyBillingActivityV2 proxyBillingActivityV2 = this.activity;
                Intent intent = result.getData();
                // The response code is taken from the returned intent, which may be null when the
                // activity sent no data.
                int responseCode = u_2.e(intent, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver = proxyBillingActivityV2.n0;
                // With no receiver in this branch, the result is dropped without a message, unlike
                // the external offer branch.
                if (resultReceiver != null) {
                    if (intent == null) {
                        extras = null;
                    } else {
                        extras = intent.getExtras();
                    }
                    resultReceiver.send(responseCode, extras);
                }
                int resultCode = result.getResultCode();
                // -1 is Activity.RESULT_OK; a message is emitted unless the result is OK and the
                // response code is 0.
                if (!(resultCode == -1 && responseCode == 0)) {
                    u_2.h("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
                }
                // The proxy activity finishes whether or not a receiver was present.
                proxyBillingActivityV2.finish();
                return;
            default:
                ProxyBillingActivityV2 proxyActivity = this.activity;
                Intent offerIntent = result.getData();
                Bundle offerExtras = offerIntent == null ? null : offerIntent.getExtras();
                int offerResultCode = result.getResultCode();
                // On any result other than RESULT_OK, a Bundle is created if needed so the error
                // reason and details can be attached before sending.
                if (offerResultCode != -1) {
                    if (offerExtras == null) {
                        offerExtras = new Bundle();
                    }
                    u_2.h("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + offerResultCode);
                    offerExtras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
                    offerExtras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + offerResultCode);
                }
                // The response code is read after the extras are prepared, so the receiver gets
                // the code and the error details together.
                int offerResponseCode = u_2.e(offerIntent, "ProxyBillingActivityV2").a;
                ResultReceiver offerReceiver = proxyActivity.p0;
                if (offerReceiver != null) {
                    offerReceiver.send(offerResponseCode, offerExtras);
                } else {
                    u_2.h("ProxyBillingActivityV2", "External offer flow result receiver is null");
                }
                // A nonzero response code is reported separately from a non-OK result code, so
                // both can appear for one flow.
                if (offerResponseCode != 0) {
                    u_2.h("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + offerResponseCode);
                }
                proxyActivity.finish();
                return;
        }
    }
}
