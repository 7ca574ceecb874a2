/*
 * A Runnable whose task value picks its work. Task 0 hands a task-1 copy to a new single-thread
 * executor, and task 1 writes the app's profile through ProfileInstaller. Any other value syncs
 * app locales on API 33 and later: if the AppLocalesMetadataHolderService component is not yet
 * enabled, the saved locale tag is given to the system LocaleManager when the system holds no app
 * locales. The component is then enabled, so this copy happens only while it stays disabled.
 */
package app.dispatch2;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;
import androidx.profileinstaller.ProfileInstaller;

import app.locale.AppLocaleHelper;
import app.locale.DelegateBase;
import app.locale.LocaleDelegate;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleInitTask implements Runnable {
   public final int task;
   public final Context context;

   public LocaleInitTask(Context context, int task) {
      this.task = task;
      this.context = context;
   }

   @Override
   public final void run() {
      switch (task) {
         case 0:
            // With no core threads, a maximum of one and a zero keep-alive, the pool's single
            // worker ends once its queue is empty.
            new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                  .execute(new LocaleInitTask(context, 1));
            return;
         case 1: {
            // Runs on the pool thread started by mode 0, not on the caller's thread. The library's
            // one-argument entry writes on this thread, reports nothing and does not force a write.
            ProfileInstaller.writeProfile(context);
            return;
         }
         default: {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 33) {
               ComponentName name = new ComponentName(context,
                     "androidx.appcompat.app.AppLocalesMetadataHolderService");
               // 1 is COMPONENT_ENABLED_STATE_ENABLED; any other state, including the default,
               // lets the block below run.
               if (context.getPackageManager().getComponentEnabledSetting(name) != 1) {
                  LocaleListCompat locales;
                  if (sdk >= 33) {
                     ArraySet delegates = LocaleDelegate.activeDelegates;
                     Iterator iterator = delegates.iterator();
                     Object localeManager = null;
                     // Only the first delegate that still has a context is asked.
                     while (iterator.hasNext()) {
                        LocaleDelegate delegate = (LocaleDelegate) ((WeakReference) iterator.next()).get();
                        if (delegate == null) {
                           continue;
                        }
                        Context delegateContext = ((DelegateBase) delegate).context;
                        if (delegateContext == null) {
                           continue;
                        }
                        // "locale" is Context.LOCALE_SERVICE.
                        localeManager = delegateContext.getSystemService("locale");
                        break;
                     }

                     if (localeManager != null) {
                        LocaleList list = ((LocaleManager) localeManager).getApplicationLocales();
                        locales = LocaleListCompat.wrap(list);
                     } else {
                        locales = LocaleListCompat.getEmptyLocaleList();
                     }
                  } else {
                     locales = LocaleDelegate.defaultLocales;
                     if (locales == null) {
                        locales = LocaleListCompat.getEmptyLocaleList();
                     }
                  }

                  // Only an empty system list is filled from the saved tag, so locales the system
                  // already holds are kept.
                  if (locales.isEmpty()) {
                     String tag = AppLocaleHelper.getSavedLocaleTag(context);
                     Object localeManager = context.getSystemService("locale");
                     if (localeManager != null) {
                        ((LocaleManager) localeManager).setApplicationLocales(LocaleList.forLanguageTags(tag));
                     }
                  }
                  // Enabled with DONT_KILL_APP (flag 1), so later runs skip this block even when
                  // the system list was not empty.
                  context.getPackageManager().setComponentEnabledSetting(name, 1, 1);
               }
            }

            // Set on every API level, including those below 33 where nothing else happens.
            LocaleDelegate.initialized = true;
            return;
         }
      }
   }
}
