package app.random;

import java.util.Random;

import checks.Checks;
import support.ThreadLocalSupplier;

public final class PooledRandomProvider extends BaseRandomProvider {

    public final ThreadLocalSupplier randomPool = new ThreadLocalSupplier(8);

    public PooledRandomProvider() {
    }

    @Override
    public final Random getRandom() {
        // A null from the pool fails the check here rather than reaching callers as a null Random.
        Object obj = randomPool.get();
        Checks.checkNotNullValue(obj, "get(...)");
        return (Random) obj;
    }
}
