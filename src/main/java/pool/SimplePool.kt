package pool

/**
 * Implementation of a simple, non-synchronized object pool for maintaining objects
 * reuse.
 *
 * @param T the pooled object type
 */
class SimplePool<T : Any>(maxPoolSize: Int) {

    /**
     * Slots [0, poolSize) hold pooled instances, and every slot from poolSize on is null.
     */
    val pool: Array<Any?>
    var poolSize = 0

    /**
     * Constructs a new [SimplePool] instance with the [maxPoolSize].
     *
     * @param maxPoolSize maximum size of the pool before it starts rejecting released instances.
     */
    init {
        // A size of zero or below is rejected with IllegalArgumentException.
        require (!(maxPoolSize <= 0)) { "The max pool size must be > 0" }

        this.pool = arrayOfNulls(maxPoolSize)
    }

    /**
     * Constructs a new instance with the default maximum pool size of 256.
     */
    constructor(): this(256)

    /**
     * Acquires the instance from the pool
     *
     * @return the last pooled instance, or `null` if the pool is empty
     */
    fun acquire(): T? {
        // Last in, first out: the most recently released instance is returned first.
        if (poolSize > 0) {
            val lastPooled = poolSize - 1

            @Suppress("UNCHECKED_CAST")
            val instance = pool[lastPooled] as T
            // Clears the slot so the pool no longer refers to the instance it hands out.
            pool[lastPooled] = null
            poolSize--

            return instance
        }

        return null
    }

    /**
     * Releases a T instance into the pool; it is dropped when the pool is full
     *
     * @param instance item to be added to the pool
     */
    fun release(instance: T) {
        // Unlike releaseInstance, there is no duplicate check here. The same instance can be
        // pooled twice, and two acquire calls then both return it.
        pool.let { pool ->
            if (poolSize < pool.size) {
                pool[poolSize] = instance
                ++poolSize
            }
        }
    }

    /**
     * Releases an instance into the pool. Unlike the [release] the [instance] type
     * is [Any] for interoperability with instances of unknown type. An
     * [IllegalStateException] is thrown if the [instance] is already in the pool.
     *
     * @param instance item to be added to the pool
     */
    fun releaseInstance(instance: Any) {
        // Identity scan over the pooled slots. A duplicate throws even when the pool is full.
        pool.let { pool ->
            (0 until poolSize).forEach { i ->
                if (pool[i] === instance) {
                    throw IllegalStateException("Already in the pool!")
                }
            }

            // When the pool is full, the instance is silently dropped.
            if (poolSize < pool.size) {
                pool[poolSize] = instance
                ++poolSize
            }
        }
    }
}
