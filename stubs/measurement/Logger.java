// Stand-in for a Play services measurement log channel.
package measurement;

import android.util.Log;

public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void warnWithCause(Throwable cause, String message) {
        Log.w(tag, message, cause);
    }
}
