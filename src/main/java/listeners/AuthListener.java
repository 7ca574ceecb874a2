/*
 * Callback pair for an authentication request; each outcome receives the originating request
 * alongside the server's response or failure payload.
 */
package listeners;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

/**
 * Gets the outcome of an authentication request.
 */
public interface AuthListener {

    void onAuthenticationSucceeded(TPAuthenticationRequest request, TPAuthenticationResponse response);

    void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload payload);
}
