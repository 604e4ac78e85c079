/*
 * Wraps a continuation so that only the first resumeWith, whether a value or an error, reaches it.
 * Later calls are dropped, and the context is the wrapped continuation's.
 */
package com.selrira.uihelper.utilities.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class OneShotContinuation<T>(continuation: Continuation<T>) : Continuation<T> {

    private val delegate = continuation
    private var resumed = false

    override val context: CoroutineContext
        get() = delegate.context

    override fun resumeWith(result: Result<T>) {
        if (!resumed) {
            resumed = true
            delegate.resumeWith(result)
        }
    }
}
