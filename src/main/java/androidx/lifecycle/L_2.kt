/*
 * Returns a value chosen by the selector S when invoked with no arguments. With 0 it casts T to a
 * ViewModelStoreOwner and fetches a view model under a fixed key. With 1 it returns T cast to a
 * list. Any other value runs T as a function and returns its list result; the one-argument
 * constructor always picks that mode.
 */
package androidx.lifecycle

import javax.net.ssl.SSLPeerUnverifiedException

class L_2(@JvmField val S: Int, @JvmField val T: Any?) : kotlin.jvm.internal.Lambda<Any?>(0),
    Function0<Any?> {
    constructor(factory: Function0<*>) : this(2, factory)

    override fun invoke(): Any? {
        when (S) {
            0 -> {
                val owner = T as ViewModelStoreOwner
                val factory = C0.c_2(*arrayOf(C0.e_2(N::class.java)))
                // A fixed key means repeated calls against the same owner return the stored
                // instance rather than creating another.
                val viewModelInstance = ViewModelProvider(owner, factory).get("androidx.lifecycle.internal.SavedStateHandlesVM", N::class.java) as N
                return viewModelInstance
            }
            1 -> {
                return T as List<*>?
            }
            else -> {
                // A peer verification failure from the wrapped factory returns an empty list instead of
                // throwing; any other exception still propagates.
                try {
                    val result = (T as Function0<*>).invoke()
                    return result as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    return emptyList<Any?>()
                }
            }
        }
    }
}
