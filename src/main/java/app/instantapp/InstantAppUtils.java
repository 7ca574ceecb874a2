/*
 * Holds static helpers for range checks, byte comparison and a cached test of whether the app runs
 * as an instant app. The instant-app answer is shared through two static fields: the application
 * context it was computed for and the Boolean result. The synchronized check reuses that answer
 * only when it is asked again for the same application context.
 */
package app.instantapp;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class InstantAppUtils {
   /**
    * Throws when offset or byteCount is negative, since OR-ing them keeps either sign bit, when
    * offset is past size, or when fewer than byteCount bytes remain. For example, size=10 and
    * offset=4 pass with byteCount=6 but throw with byteCount=7, because 10-4=6 is less than 7.
    */
   public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
      if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
         throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
      }
   }

   public static Context appContext;
   public static Boolean instantAppCache;

	/**
	 * Returns false at the first mismatching byte, and true when all byteCount bytes match or
	 * byteCount is zero or less; indexes past either array throw.
	 */
	public static final boolean regionMatches
            (int aOffset, int bOffset, int byteCount, byte[] a, byte[] b)
  {
    Intrinsics.checkNotNullParameter(a, "a");

    Intrinsics.checkNotNullParameter(b, "b");

    for (int i = 0; ; i++)
    {
      if (i >= byteCount) {
        return true;
      }
      if (a[(i + aOffset)] != b[(i + bOffset)]) {
        break;
      }
    }
    return false;
  }

  public static synchronized boolean isInstantApp2(Context context)
  {
      Context applicationContext = context.getApplicationContext();
      // A cached result counts only for the same application context object; a different context
      // forces a new check.
      if (appContext != null)
      {
        Boolean instantAppCache = InstantAppUtils.instantAppCache;
        if ((instantAppCache != null) && (appContext == applicationContext)) {
          return instantAppCache;
        }
      }

      instantAppCache = null;
      if (PlatformVersion.isAtLeastO()) {
        instantAppCache = applicationContext.getPackageManager().isInstantApp();

      } else {
        // Older platforms: the instant apps runtime class is only present inside an instant app.
        try
        {
          context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
          instantAppCache = Boolean.TRUE;
        }
        catch (ClassNotFoundException exception)
        {
          instantAppCache = Boolean.FALSE;
        }
      }
      // The context is recorded after the result, so the next call with it returns the cache.
      appContext = applicationContext;

      return instantAppCache;
  }
}
