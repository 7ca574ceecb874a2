package app.activity;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.MainActivityTask;

/**
 * Last step of signing out (MainActivityTask 4): once the cookies are removed they are flushed to
 * disk, and the activity starts over from its start screen as on a first start, so the next
 * sign-in builds the split view and library again.
 */
public final class CookieFlushCallback implements ValueCallback<Boolean> {
    public final TPMainActivity activity;
    public final CookieManager cookieManager;

    public CookieFlushCallback(TPMainActivity activity, CookieManager cookieManager) {
        this.activity = activity;
        this.cookieManager = cookieManager;
    }

    @Override
    public void onReceiveValue(Boolean removed) {
        cookieManager.flush();
        activity.isFirstStart = true;
        activity.runOnUiThread(new MainActivityTask(activity, 3));
    }
}
