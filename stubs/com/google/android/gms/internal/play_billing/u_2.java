// Stand-in for Play Billing's internal helper (shrunk name u_2; Play Billing is not served): reads
// the billing response code out of a result intent, and logs warnings.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class u_2 {
    /** BillingResponseCode.ERROR */
    private static final int ERROR = 6;

    /** The billing response code. */
    public final int a;

    private u_2(int responseCode) {
        this.a = responseCode;
    }

    /** The response carried by a billing result intent; a missing intent or code reads as ERROR. */
    public static u_2 e(Intent intent, String tag) {
        if (intent == null) {
            h(tag, "Got null intent!");
            return new u_2(ERROR);
        }
        Bundle extras = intent.getExtras();
        return new u_2(extras == null ? ERROR : extras.getInt("RESPONSE_CODE", ERROR));
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
