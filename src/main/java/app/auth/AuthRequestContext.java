package app.auth;

import androidx.fragment.app.Fragment;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

import listeners.AuthListener;

/**
 * The screen an authentication request was started from; its result goes back to it. As the
 * listener of a create-account request (app.tasks.BackgroundTask kind 19) it hands the outcome
 * to that AccountSignInFragment.
 */
public final class AuthRequestContext implements AuthListener {
    public final Fragment fragment;

    public AuthRequestContext(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthenticationSucceeded(TPAuthenticationRequest request, TPAuthenticationResponse response) {
        ((AccountSignInFragment) this.fragment).onAuthenticationSucceeded(request, response);
    }

    @Override
    public void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload payload) {
        ((AccountSignInFragment) this.fragment).onAuthenticationFailed(request, payload);
    }
}
