/*
 * Coroutine launch and retry helpers. Most of them start work in GlobalScope, so the jobs are not
 * tied to any lifecycle, and callers must keep the returned Job or Deferred to cancel it, for
 * example through cancelIfAlive. launchWithDelay instead runs in the receiver scope, and retry
 * suspends in the caller's coroutine with exponential backoff.
 */
package com.selrira.uihelper.extensions

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun <T> asyncIO(block: suspend CoroutineScope.() -> T): Deferred<T> {
    // No dispatcher is passed, so GlobalScope's default dispatcher applies.
    return GlobalScope.async { block() }
}

fun <T> asyncIOWithStart(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return GlobalScope.async(Dispatchers.IO, start, block)
}

fun cancelIfAlive(toCancel: Job?) {
    // A null, completed or already cancelled job is left untouched.
    if (toCancel != null && toCancel.isActive) {
        debug(toCancel, "$toCancel has been cancelled", "cancelIfAlive", "CoroutinesExt")
        toCancel.cancel()
    }
}

fun launchDefault(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return GlobalScope.launch(Dispatchers.Default, start, block)
}

fun launchMainThread(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return GlobalScope.launch(Dispatchers.Main, start, block)
}

fun launchIO(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return GlobalScope.launch(Dispatchers.IO, start, block)
}

fun CoroutineScope.launchWithDelay(
    duration: Long,
    timeUnit: TimeUnit = TimeUnit.SECONDS,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launch {
        // Defaults to seconds, so a duration of 2 waits 2000 ms.
        val delayDuration = timeUnit.toMillis(duration)
        delay(delayDuration)
        // Skips the block if the coroutine was cancelled right as the delay ended.
        if (isActive) {
            block()
        }
    }
}

fun CancellableContinuation<*>.registerOnCompletion() {
    invokeOnCancellation {
        try {
            cancel()
        } catch (e: Throwable) {
            error(this@registerOnCompletion, e.message, "registerOnCompletion", "CoroutinesExt")
        }
    }
}

/**
 * Makes up to times attempts with growing delays between them and returns null when the last
 * attempt fails. For example, with times 4, initialDelay 100, factor 2.0 and maxDelay 300, the
 * waits are 100, 200 and 300 ms (400 is capped). With times 1 or less, the block runs exactly
 * once.
 */
suspend fun <T> retry(
    times: Int,
    initialDelay: Long,
    maxDelay: Long,
    factor: Double,
    block: suspend () -> T
): T? {
    var currentDelay = initialDelay
    repeat(times - 1) {
        try {
            // A success returns from retry at once, skipping the remaining repeats.
            return block()
        } catch (e: Exception) {
            // retried below after the delay
        }
        debug(
            block,
            "Retrying $block: delay for [$currentDelay/$maxDelay] ms, remaining time = [$it/$times]",
            "retryIO",
            "CoroutinesExt"
        )
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    // The final attempt is outside the loop so that its exception is logged and turned into null
    // rather than swallowed silently.
    return try {
        block()
    } catch (e: Exception) {
        error(block, "${e.message} did not complete after retry", "retryIO", "CoroutinesExt")
        null
    }
}
