// Stand-in for appcompat's AppLocalesStorageHelper (1.6+): reads the app locales the app stored
// itself, as language tags, from its record file.
package app.locale;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;

public final class AppLocaleHelper {
    public static final String RECORD_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    private AppLocaleHelper() {
    }

    /** The stored language tags, or "" when nothing was stored or the record can't be read. */
    public static String getSavedLocaleTag(Context context) {
        String tags = "";
        try (FileInputStream in = context.openFileInput(RECORD_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    String value = parser.getAttributeValue(null, "application_locales");
                    if (value != null) {
                        tags = value;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // no record, or an unreadable one: nothing stored
        }
        return tags;
    }
}
