package events;

import android.text.TextUtils;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DeferredTask;
import com.zalnolin.touchpoint.net.TPWildApricotResponse;

import app.common.FileLogger;
import app.util.AppLog;
import listeners.AccessTokenListener;

/**
 * Answer to a Wild Apricot token refresh: stores the new tokens and schedules the next refresh
 * (DeferredTask 9 waits ten minutes on its own thread). A failure keeps the stored tokens.
 */
public final class RefreshScheduler implements AccessTokenListener {
    public final TPMainActivity activity;
    public final String refreshToken;
    public final String accessToken;

    public RefreshScheduler(TPMainActivity activity, String refreshToken, String accessToken) {
        this.activity = activity;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
    }

    @Override
    public void onResponse(TPWildApricotResponse response) {
        if (!TextUtils.isEmpty(response.accessToken)) {
            AppLog.putString("fms_preferences", "wildApricotAccessToken", response.accessToken);
        }
        if (!TextUtils.isEmpty(response.refreshToken)) {
            AppLog.putString("fms_preferences", "wildApricotRefreshToken", response.refreshToken);
        }
        new Thread(new DeferredTask(9, this)).start();
    }

    @Override
    public void onFailure() {
        FileLogger.info("Wild Apricot token refresh failed");
    }
}
