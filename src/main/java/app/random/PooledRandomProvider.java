/*
 * Gives each thread its own Random, created on that thread's first getRandom call and returned
 * again by later calls on the same thread.
 */
package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class PooledRandomProvider extends BaseRandomProvider {

    public final ThreadLocal<Random> randomPool = ThreadLocal.withInitial(Random::new);

    public PooledRandomProvider() {
    }

    @Override
    public final Random getRandom() {
        Object obj = randomPool.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
