/*
 * Binds and unbinds Android services while keeping a map of the ServiceConnection objects it has
 * bound, so an unbind passes the tracked connection to the Context and then drops it from the map.
 * Binding refuses targets whose package is flagged as stopped. It then binds
 * ExemptServiceConnection instances directly, and for others records the connection first and
 * removes it again if the bind throws or returns false. One shared instance is created lazily
 * under a lock.
 */
package app.compat;

import app.guard.ExemptServiceConnection;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionTracker {
    /**
     * Double-checked creation: the volatile field is read without the lock, and only a thread that
     * still sees null inside the lock constructs the instance.
     */
    public static ServiceConnectionTracker getInstance() {
        if(instance == null) {
            synchronized(lock) {
                if(instance == null) {
                    ServiceConnectionTracker instance = new ServiceConnectionTracker();
                    ServiceConnectionTracker.instance = instance;
                }
            }
        }

        ServiceConnectionTracker obj = instance;
        Preconditions.checkNotNull(obj);
        return obj;
    }

    public final boolean bindService(Context context, Intent service, ServiceConnection conn, int flags) {
        // Passes the context's class name as the caller label for duplicate-binding warnings, and
        // no executor, so the plain bindService overload is used.
        return this.bindServiceTracked(context, context.getClass().getName(), service, conn, flags, (Executor)null);
    }

    /**
     * Exempt connections and connections not in the map go straight to the plain unbind; tracked
     * ones are unbound through the stored value and removed from the map even if unbinding throws.
     */
    public final void unbindService(Context context, ServiceConnection conn) {
        if(!(conn instanceof ExemptServiceConnection)) {
            ConcurrentHashMap trackedConnections = this.connections;
            if(trackedConnections.containsKey(conn)) {
                try {
                    ServiceConnection trackedConn = (ServiceConnection)trackedConnections.get(conn);
                    try {
                        context.unbindService(trackedConn);
                    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                        // Unbinding failures are ignored
                    }
                } finally {
                    trackedConnections.remove(conn);
                }
                return;
            }
        }

        try {
            context.unbindService(conn);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            // Unbinding failures are ignored
        }
    }


    public ServiceConnectionTracker() {
        this.connections = new ConcurrentHashMap();
    }

    /**
     * Returns whether the platform bind succeeded, or false without binding when the target
     * package is stopped; callerName only appears in the duplicate warning.
     */
    public final boolean bindServiceTracked(Context context, String callerName, Intent intent, ServiceConnection conn, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        String targetPackage = component != null?component.getPackageName():null;
        if(targetPackage != null) {
            // result is not used
            "com.google.android.gms".equals(targetPackage);
            boolean isStopped;
            try {
                PackageManagerWrapper packageManager = Wrappers.packageManager(context);
                ApplicationInfo appInfo = packageManager.getApplicationInfo(targetPackage, 0);
                // ApplicationInfo.FLAG_STOPPED
                if((appInfo.flags & 2097152) != 0) {
                    isStopped = true;
                } else {
                    isStopped = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be found counts as not stopped, so the bind is still
                // attempted and the platform decides the outcome.
                isStopped = false;
            }

            if(isStopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }

        // Exempt connections are bound without entering the map, so unbindService later unbinds
        // them directly.
        if(conn instanceof ExemptServiceConnection) {
            boolean bound;
            // The executor overload exists from API 29; with no executor or on older releases the
            // flags overload is used.
            if(executor != null && Build.VERSION.SDK_INT >= 29) {
                bound = context.bindService(intent, flags, executor, conn);
            } else {
                bound = context.bindService(intent, conn, flags);
            }

            return bound;
        } else {
            // Each connection is stored as its own key and value. A warning is logged only when an
            // equal but different object is already stored, and in that case the earlier object
            // stays in the map.
            ServiceConnection oldConn = (ServiceConnection)this.connections.putIfAbsent(conn, conn);
            if(oldConn != null && conn != oldConn) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{(Object)conn, callerName, intent.getAction()}));
            }

            boolean bound;
            try {
                if(Build.VERSION.SDK_INT >= 29 && executor != null) {
                    bound = context.bindService(intent, flags, executor, conn);
                } else {
                    bound = context.bindService(intent, conn, flags);
                }
            } catch (Throwable e) {
                // remove(key, value) drops the entry only if it still maps to this conn, so a
                // failed bind does not evict an equal connection stored earlier.
                this.connections.remove(conn, conn);
                throw e;
            }

            if(!bound) {
                this.connections.remove(conn, conn);
                return false;
            } else {
                return true;
            }
        }
    }

    public static final Object lock = (Object)(new Object());
    public static volatile ServiceConnectionTracker instance;
    public final ConcurrentHashMap connections;

}
