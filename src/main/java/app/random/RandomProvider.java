package app.random;

import platform.PlatformRandomProvider;
import android.os.Build;

public abstract class RandomProvider {

    public static final BaseRandomProvider PROVIDER;

    // Below SDK 34 the pooled provider is used, otherwise the platform provider.
    static {
        Integer sdkInt = Build.VERSION.SDK_INT;
        // A null sdkInt also selects the platform provider, the same as any value of 34 or more.
        PROVIDER =
                (sdkInt != null && sdkInt.intValue() < 34)
                        ? new PooledRandomProvider()
                        : new PlatformRandomProvider();
    }

    public RandomProvider() {
    }

    public RandomProvider(int i) {
    }
}
