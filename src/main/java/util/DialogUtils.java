package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

/**
 * Simple alerts with one button, and toasts.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows an alert with a title, a message and one button. onDismiss, when given, runs after the
     * button is tapped.
     */
    public static void showAlert(Activity activity, String title, String message, String buttonTitle,
                                 final Runnable onDismiss) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonTitle, (dialog, which) -> {
                    if (onDismiss != null) {
                        onDismiss.run();
                    }
                })
                .show();
    }

    public static void showDialog(Activity activity, String title, String message, String buttonTitle,
                                  Runnable onDismiss) {
        showAlert(activity, title, message, buttonTitle, onDismiss);
    }

    public static void showMessage(Activity activity, String title, String message, String buttonTitle,
                                   Runnable onDismiss) {
        showAlert(activity, title, message, buttonTitle, onDismiss);
    }

    /** A short toast; the title, when given, comes first on its own line. */
    public static void showToast(Activity activity, String title, String message) {
        final String text = title == null ? message : title + "\n" + message;
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
