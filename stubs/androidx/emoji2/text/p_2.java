// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (shrunk as p_2; emoji2
// is not served here). Fetching the font needs the downloadable-fonts provider, which this stand-in
// does not have: a load on the executor reports that as a failure.
package androidx.emoji2.text;

import android.content.Context;

import java.util.concurrent.Executor;

public final class p_2 {
    public final Context a;
    public final String b;
    /** Guards the executor. */
    public final Object d = new Object();
    public Executor f;

    public p_2(Context context, String providerAuthority) {
        this.a = context;
        this.b = providerAuthority;
    }

    public void a(i_2 callback) {
        Executor executor;
        synchronized (d) {
            executor = f;
        }
        Runnable load = () -> callback.onFailed(new RuntimeException("Font provider " + b + " cannot be reached"));
        if (executor == null) {
            load.run();
        } else {
            executor.execute(load);
        }
    }
}
