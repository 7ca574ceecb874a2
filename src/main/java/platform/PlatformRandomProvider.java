/*
 * Hands out the calling thread's ThreadLocalRandom as the Random the base provider expects callers
 * to use.
 */
package platform;

import app.random.BaseRandomProvider;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The platform's own per-thread random generator.
 */
public final class PlatformRandomProvider extends BaseRandomProvider {

    @Override
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
