// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback (emoji2 is not served here).
package app.helpers;

public interface EmojiLoadCallback {
    void onFailed(Throwable throwable);
}
