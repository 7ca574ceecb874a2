// Stand-in for appcompat's AppCompatDelegate (1.6+; only 1.3.1 is on the class path here): its
// process-wide locale state, kept in private statics by the library.
package app.locale;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;

public abstract class LocaleDelegate {
    /** Weak references to the live delegates. */
    public static final ArraySet activeDelegates = new ArraySet();
    /** The app locales asked for before the framework was synced; null when none. */
    public static LocaleListCompat defaultLocales;
    /** Set once the app locales were synced with the framework. */
    public static volatile boolean initialized = false;
}
