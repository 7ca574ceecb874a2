// Stand-in for emoji2's background loader callback (shrunk as i_2; emoji2 is not served here): passes
// a load failure on and shuts the loading executor down.
package androidx.emoji2.text;

import app.helpers.EmojiLoadCallback;

import java.util.concurrent.ThreadPoolExecutor;

public final class i_2 {
    public final EmojiLoadCallback a;
    public final ThreadPoolExecutor b;

    public i_2(EmojiLoadCallback callback, ThreadPoolExecutor executor) {
        this.a = callback;
        this.b = executor;
    }

    public void onFailed(Throwable throwable) {
        try {
            a.onFailed(throwable);
        } finally {
            b.shutdown();
        }
    }
}
