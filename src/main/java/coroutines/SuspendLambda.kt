/*
 * Runs a two-argument suspend block exactly once as a hand-built continuation on the internal
 * `ContinuationImpl`, which the file-level suppressions make accessible. `label` moves from 0 to 1
 * to 2: the first resume calls `block` with `receiver` and this continuation, the second returns
 * the value it is resumed with, and any later resume throws. `context` is given by the caller
 * rather than taken from `completion`. `releaseIntercepted` returns the interceptor-wrapped
 * continuation to the context's `ContinuationInterceptor`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.CompletedContinuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.Transient
import kotlin.throwOnFailure

internal class SuspendLambda(completion: Continuation<Any?>?,
                             override val context: CoroutineContext, val block: Function2<Any?, Continuation<Any?>, Any?>,
                             val receiver: Continuation<Any>): ContinuationImpl(completion) {

    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1

                result.throwOnFailure()

                // If the block suspends, its return value goes up to the caller, and the later
                // resume re-enters with `label` 1 to deliver the final result.
                return block.invoke(receiver, this)
            }

            1 -> {
                label = 2

                result.throwOnFailure()

                return result.getOrNull()
            }

            else -> {
                // A resume after the result was already delivered ends up here.
                throw IllegalStateException("This coroutine had already completed")
            }
        }
    }

    @Transient var intercepted: Continuation<Any?>? = null

    public override fun releaseIntercepted() {
        super.releaseIntercepted()
        val intercepted = this.intercepted

        // Skipped when nothing was intercepted or interception returned this object itself.
        // Otherwise the context is assumed to hold an interceptor, because the cast has no null
        // check.
        if (intercepted !== null && intercepted !== this) {
            @Suppress("UNCHECKED_CAST")
            (context[ContinuationInterceptor] as ContinuationInterceptor)
                .releaseInterceptedContinuation(intercepted as Continuation<Any?>)
        }

        // Marks the wrapper as released.
        this.intercepted = CompletedContinuation
    }
}
