package app.tasks;

import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.messaging.MetricsBuilder;
import app.metrics.DropReason;
import app.metrics.MetricsSnapshot;
import app.persistence.EventStore;

import com.google.gson.Gson;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.fragments.FragmentHostPair;
import com.zalnolin.touchpoint.fragments.TaskRunnable;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPPasswordResetRequest;
import com.zalnolin.touchpoint.net.TPServiceClient;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import session.AppSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds a target and two extras for later work; kind picks what they are.
 * Kind 9 is the forgot-password dialog's send action: target is the AccountSignInFragment, extra
 * the dialog's email field, extraView the activity. Kind 10 only carries an account field to the
 * option picker: target the AccountSignInFragment, extra the TPAccountField, extraView its
 * FMSEditText (read by AccountFieldOptionClickListener).
 */
public final class TaskRunner implements AlertActionHandler, EventStore.Function {
    public final Object target;
    public final Object extra;
    public final Object extraView;
    public final int kind;

    public TaskRunner(Object target, Object extra, Object extraView, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extraView = extraView;
    }

    /**
     * Kind 9: posts the typed email to request-password-reset on a new thread. TaskRunnable kind
     * 10 hides the progress and reports the outcome on the activity.
     */
    @Override
    public void handle(AlertAction alertAction) {
        AccountSignInFragment fragment = (AccountSignInFragment) this.target;
        String email = ((FMSEditText) this.extra).getText().toString().trim();
        fragment.showProgress();
        TPPasswordResetRequest resetRequest = new TPPasswordResetRequest();
        resetRequest.email = email;
        Request.Builder builder = TPServiceClient.newJsonRequest(Uri.withAppendedPath((Uri) AppSession.getInstance().baseUri, "request-password-reset"));
        // No user is signed in yet, so the environment carries no token.
        FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(new TPEnvironment(null));
        payload.request = resetRequest;
        builder.post(RequestBody.create(new Gson().toJson(payload), MediaType.get("application/json; charset=utf-8")));
        FragmentHostPair host = new FragmentHostPair(fragment, (FragmentActivity) this.extraView);
        new Thread(new TaskRunnable(10, builder.build(), host)).start();
    }

    /**
     * Kind 3 reads the rows (log_source, reason, events_dropped_count) of a cursor into the map in
     * extra, grouped by log source, then adds each group to the metrics builder in extraView and
     * builds the metrics. target is the event store.
     */
    @Override
    public Object apply(Object input) {
        final Cursor cursor = (Cursor) input;
        final Map<String, List<MetricsSnapshot.Dropped>> bySource = (Map<String, List<MetricsSnapshot.Dropped>>) this.extra;
        while (cursor.moveToNext()) {
            final String logSource = cursor.getString(0);
            if (!bySource.containsKey(logSource)) {
                bySource.put(logSource, new ArrayList<>());
            }
            bySource.get(logSource).add(new MetricsSnapshot.Dropped(DropReason.forCode(cursor.getInt(1)), cursor.getLong(2)));
        }
        final MetricsBuilder builder = (MetricsBuilder) this.extraView;
        for (Map.Entry<String, List<MetricsSnapshot.Dropped>> entry : bySource.entrySet()) {
            builder.logSourceMetrics.add(new MetricsSnapshot.LogSource(entry.getKey(), entry.getValue()));
        }
        return builder.build();
    }
}
