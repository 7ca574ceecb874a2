package app.random;

import java.util.Random;

/**
 * A source of java.util.Random instances for the current thread.
 */
public abstract class BaseRandomProvider {

    public abstract Random getRandom();
}
