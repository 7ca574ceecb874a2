// Stand-in for emoji2's DefaultEmojiCompatConfig (emoji2 is not served here): finds a system app
// that provides the emoji font; without one there is no config.
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import androidx.emoji2.text.p_2;

import app.emoji.EmojiConfig;

import java.util.List;

public final class EmojiFonts {
    private EmojiFonts() {
    }

    public static EmojiConfig createConfig(Context context) {
        List<ResolveInfo> providers = context.getPackageManager()
                .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new EmojiConfig(new p_2(context, provider.authority));
            }
        }
        return null;
    }
}
