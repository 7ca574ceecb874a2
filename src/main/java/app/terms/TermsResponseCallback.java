package app.terms;

import okhttp3.Response;

/**
 * Receives the response of a request run by network.RequestThread.
 */
public interface TermsResponseCallback {

    void onTermsResponse(Response response);

}
