// Stand-in for emoji2's FontRequestEmojiCompatConfig (emoji2 is not served here): the loader of the
// emoji font metadata.
package app.emoji;

import androidx.emoji2.text.p_2;

public final class EmojiConfig {
    public final p_2 metadataLoader;

    public EmojiConfig(p_2 metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
