package app.util;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stream reading, network state and small formatting helpers.
 */
public abstract class StreamUtils {

    /**
     * True while the device has a connected network.
     */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isOnline();
    }

    public static boolean isEnabled() {
        return isOnline();
    }

    public static boolean isNetworkAvailable() {
        return isOnline();
    }

    public static boolean isAvailable() {
        return isOnline();
    }

    public static boolean isReady() {
        return isOnline();
    }

    /**
     * Printing through the framework's PrintManager needs KitKat (API 19).
     */
    public static boolean isPrintSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * For example 500 gives "500 B", 1536 gives "1.5 KB" and 398458880 gives "380.0 MB".
     */
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        char prefix = "KMGTPE".charAt(exp - 1);
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), prefix);
    }

    /**
     * Also takes the short forms #RGB and #ARGB, so "#000" is black.
     */
    public static int parseColor(String color) {
        if (color.startsWith("#") && (color.length() == 4 || color.length() == 5)) {
            StringBuilder full = new StringBuilder("#");
            for (int i = 1; i < color.length(); i++) {
                full.append(color.charAt(i)).append(color.charAt(i));
            }
            color = full.toString();
        }
        return Color.parseColor(color);
    }

    /**
     * The rest of the stream as UTF-8 text; the stream is left open.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String readFully(InputStream in) throws IOException {
        return readString(in);
    }

    public static String readText(InputStream in) throws IOException {
        return readString(in);
    }
}
