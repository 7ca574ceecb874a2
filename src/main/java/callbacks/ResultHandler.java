package callbacks;

import app.common.FileLogger;
import app.terms.TermsResponseCallback;

import com.zalnolin.fmslib.notifications.NotificationStore;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Handles the reply of a request run by network.RequestThread; kind picks the request.
 * Kind 17 is the push registration reply, whose "notifications" array is merged into the
 * notification store.
 */
public final class ResultHandler implements TermsResponseCallback {
    public final int kind;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onTermsResponse(Response response) {
        // Only kind 17 is made.
        if (!response.isSuccessful()) {
            FileLogger.info("registerDevice: " + response.code() + " " + response.message());
            return;
        }
        try (ResponseBody body = response.body()) {
            NotificationStore.updateNotificationsFromJson(new JSONObject(body.string()));
        } catch (Exception e) {
            FileLogger.log("registerDevice", 1, e);
        }
    }
}
