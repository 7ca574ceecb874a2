// Stand-in for Firebase Messaging's token request (its class is internal to the library): the task
// source a token operation completes.
package app.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TokenRequest {
    public final TaskCompletionSource<Object> completion = new TaskCompletionSource<>();
}
