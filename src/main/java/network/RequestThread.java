package network;

import android.util.Log;

import app.terms.TermsResponseCallback;

import com.tornetec.tp.dakotashy.Application;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request on its own thread with the app's HTTP client and hands the response to the
 * callback. A request that fails before any response arrives is only logged.
 */
public class RequestThread extends Thread {

    public final Request request;
    public final TermsResponseCallback callback;

    public RequestThread(Request request, TermsResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try (Response response = Application.getInstance().getHttpClient().newCall(request).execute()) {
            callback.onTermsResponse(response);
        } catch (IOException e) {
            Log.e("RequestThread", "request failed: " + request.url(), e);
        }
    }

}
