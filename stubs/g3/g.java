// Stand-in for firebase-messaging's EnhancedIntentService (shrunk as g3.g; its finishTask is private):
// a() marks the work for an intent as finished.
package g3;

import android.content.Intent;

public class g {
    public int runningTasks;

    public void a(Intent intent) {
        synchronized (this) {
            runningTasks--;
        }
    }
}
