/*
 * Checks LocaleInitTask of kind 2. It should read the app locales saved in AppLocaleHelper's
 * record file, apply them through LocaleManager, enable appcompat's locales holder component and
 * mark LocaleDelegate as initialized. Once that component is enabled, it must not push a newer
 * record.
 */
package app.dispatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.os.LocaleList;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.locale.AppLocaleHelper;
import app.locale.LocaleDelegate;

@RunWith(RobolectricTestRunner.class)
public class LocaleInitTaskTest {

    private static void saveRecord(Application app, String tags) throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, so the file is created in the app's own files directory,
        // replacing any earlier record.
        try (FileOutputStream out = app.openFileOutput(AppLocaleHelper.RECORD_FILE, 0)) {
            // The locales are written as the application_locales attribute of one locales element.
            out.write(("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><locales application_locales=\"" + tags + "\" />").getBytes("UTF-8"));
        }
    }

    @Test
    public void storedAppLocalesArePushedOnceThenTheSyncComponentIsEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveRecord(app, "fr-FR");
        LocaleManager localeManager = app.getSystemService(LocaleManager.class);

        new LocaleInitTask(app, 2).run();

        assertEquals(LocaleList.forLanguageTags("fr-FR"), localeManager.getApplicationLocales());
        ComponentName holder = new ComponentName(app, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        // 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED.
        assertEquals(1, app.getPackageManager().getComponentEnabledSetting(holder));
        assertTrue(LocaleDelegate.initialized);

        // Once the component is enabled, a later record is not pushed again.
        saveRecord(app, "de-DE");
        new LocaleInitTask(app, 2).run();
        assertEquals(LocaleList.forLanguageTags("fr-FR"), localeManager.getApplicationLocales());
    }
}
