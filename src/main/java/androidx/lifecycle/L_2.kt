package androidx.lifecycle

import javax.net.ssl.SSLPeerUnverifiedException

class L_2(@JvmField val S: Int, @JvmField val T: Any?) : a4.e_2(0),
    Z3.a_2<Any?> {
    /**
     * Wrapping another factory always selects mode 2.
     */
    constructor(factory: Z3.a_2<*>) : this(2, factory)

    override fun a(): Any? {
        // S picks the mode; any value other than 0 or 1 takes the mode 2 path.
        when (S) {
            0 -> {
                val owner = T as U_2
                val factory = C0.c_2(*arrayOf(C0.e_2(N::class.java)))
                val viewModelInstance = B.e_2(owner, factory).n(N::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as N
                return viewModelInstance
            }
            1 -> {
                return T as List<*>?
            }
            else -> {
                // A peer verification failure from the wrapped factory returns P3.r_2.R instead of
                // throwing; any other exception still propagates.
                try {
                    val result = (T as Z3.a_2<*>).a()
                    return result as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    return P3.r_2.R
                }
            }
        }
    }
}
