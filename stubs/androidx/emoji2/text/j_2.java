// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (shrunk as j_2; emoji2 is not
// served here): the context the default font config is looked up with.
package androidx.emoji2.text;

import android.content.Context;

public final class j_2 {
    public final Context a;

    public j_2(Context context) {
        this.a = context.getApplicationContext();
    }
}
