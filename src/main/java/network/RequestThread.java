package network;

import android.util.Log;

import app.terms.TermsResponseCallback;

import com.tornetec.tp.dakotashy.Application;

import java.io.IOException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request on its own thread with the app's HTTP client and hands the response to the
 * callback. A request that gets no response at all ends for the callback as an error response does.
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
            callback.onTermsResponse(new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(503).message(String.valueOf(e)).build());
        }
    }

}
