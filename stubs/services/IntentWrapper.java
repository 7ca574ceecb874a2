// Stand-in for firebase-messaging's package-private WithinAppServiceConnection.BindRequest: the
// intent handed to the service and the task finished when it is done.
package services;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class IntentWrapper {
    public final Intent intent;
    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }
}
