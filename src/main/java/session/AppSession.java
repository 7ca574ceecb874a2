package session;

import android.app.ActivityThread;
import android.app.Application;
import android.net.Uri;

import com.tornetec.tp.dakotashy.R;

/**
 * The app's configuration: the web service's base URI (R.string.base_url), the documents folder,
 * the preferences name and the home-screen flags.
 */
public final class AppSession {
    private static AppSession instance;

    public final String preferencesName = "fms_preferences";
    public final Uri baseUri;
    public final Uri documentsDir;
    public final String documentsPath;
    /** Whether the knowledge-library home is used (bool knowledge_library_home). */
    public boolean homeEnabled;
    /** Start mode (integer start_mode): 1 and 4 show the loading screen, 1 checks the kill switch. */
    public int homeAvailable;
    public int state;
    /** A document location handed in by a library fragment's arguments. */
    public Uri documentLocation;

    // The names some callers use for the preferences name (lastImportance: where the saved and
    // downloaded-audio categories keep their items), the documents folder and the base URI.
    public final String prefsName = preferencesName;
    /** The app's id (R.string.fms_appid): the library's id, which links name. */
    public final String sessionId;
    public final String username = preferencesName;
    public final String userName = preferencesName;
    /** The app's own preferences (named by its app id), where the accepted terms version is kept. */
    public final String userId;
    public final String value;
    public final String lastImportance;
    public final Uri baseUrl;
    public final Uri serviceUri;
    public final Uri appLabel;

    private AppSession() {
        // The application context, without naming the app's Application class.
        Application context = ActivityThread.currentApplication();
        baseUri = Uri.parse(context.getString(R.string.base_url));
        sessionId = context.getString(R.string.fms_appid);
        documentsPath = context.getFilesDir().getAbsolutePath();
        documentsDir = Uri.fromFile(context.getFilesDir());
        lastImportance = preferencesName;
        userId = context.getString(R.string.fms_appid);
        value = userId;
        baseUrl = baseUri;
        serviceUri = baseUri;
        appLabel = baseUri;
        homeEnabled = context.getResources().getBoolean(R.bool.knowledge_library_home);
        homeAvailable = context.getResources().getInteger(R.integer.start_mode);
    }

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public static AppSession current() {
        return getInstance();
    }

    public static AppSession getCurrent() {
        return getInstance();
    }

    public static AppSession shared() {
        return getInstance();
    }
}
