package app.util;

import android.os.Build;
import android.util.Log;

public abstract class LogUtil {

    /**
     * Adds the 9-character prefix "TRuntime.", so before API 26 only the first 14 characters of
     * the name survive the 23-character cut.
     */
    public static String tagFor(String string) {

        StringBuilder sb_tag;

        sb_tag = new StringBuilder();

        sb_tag.append("TRuntime").append('.');
        sb_tag.append(string);

        String tag_str;
        if (Build.VERSION.SDK_INT < 26) {
            // Before API 26 log tags may be at most 23 characters long
            tag_str = sb_tag.toString();
            if (tag_str.length() > 23) {
                tag_str = tag_str.substring(0, 23);
            }
        } else {
            tag_str = sb_tag.toString();
        }
        return tag_str;
    }

    /**
     * The message is formatted only when the tag is loggable at DEBUG.
     */
    public static void debug(String tag, String tag_str_format, Object str_replace) {
        String log_tag = tagFor(tag);
        if (Log.isLoggable(log_tag, Log.DEBUG)) {
            Log.d(log_tag, String.format(tag_str_format, str_replace));
        }
    }

    public static void error(String tag, String tag_str_format, Exception e) {
        String log_tag = tagFor(tag);
        if (Log.isLoggable(log_tag, Log.ERROR)) {
            // The message is logged as given, without formatting.
            Log.e(log_tag, tag_str_format, e);
        }
    }
}
