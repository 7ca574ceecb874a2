package app.activity;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AlertRunnable;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

/**
 * Outcome of the sign-in started by a login deep link: success takes the new user into the
 * session, failure shows the server's error.
 */
public final class AuthListener implements listeners.AuthListener {
    public final TPMainActivity activity;

    public AuthListener(TPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticationSucceeded(TPAuthenticationRequest request, TPAuthenticationResponse response) {
        TPMainActivity.applyAuthenticationResponse(activity, request, response);
    }

    @Override
    public void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload payload) {
        activity.runOnUiThread(new AlertRunnable(activity, payload, 0));
    }
}
