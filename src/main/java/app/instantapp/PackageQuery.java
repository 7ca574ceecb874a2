/*
 * Wraps a Context to read package information and to decide whether the app calling in through
 * Binder is an instant app. The Service constructor stores the service's application context and
 * rejects a null service or a null application context.
 */
package app.instantapp;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.util.PlatformVersion;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public final class PackageQuery {
    public final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    public PackageQuery(Service containerService) {
        Preconditions.checkNotNull(containerService);
        Context local = containerService.getApplicationContext();
        Preconditions.checkNotNull(local);
        this.context = local;
    }

    public PackageInfo getPackageInfo2(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * A caller from this same uid is answered by the cached InstantAppUtils check. Otherwise, on O
     * and later, the caller's uid is mapped to a package name and the package manager is asked.
     * Before O, or when the uid has no name, the result is false.
     */
    public boolean isCallerInstantApp()
    {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppUtils.isInstantApp2(context);
        }

        if (PlatformVersion.isAtLeastO()) {
            String str = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (str != null) {
                return context.getPackageManager().isInstantApp(str);
            }
        }
        return false;
    }
}
