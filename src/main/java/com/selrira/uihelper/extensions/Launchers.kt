package com.selrira.uihelper.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/*
 * The other names the launchers of CoroutinesExtKt are called by. Work on views and LiveData goes
 * to the main thread, calls to the core and to files to IO.
 */
private typealias Block = suspend CoroutineScope.() -> Unit

fun launchIo(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchBackground(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchBackgroundThread(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchInBackground(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchIoTask(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchInScope(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchOnce(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchDetached(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchAsync(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun launchWithStart(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)
fun runCoroutine(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchIO(start, block)

fun launchUI(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)
fun launchMain(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)
fun launchMainCoroutine(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)
fun launchOnMainScope(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)
fun launchCoroutine(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)
fun launchCoroutineWithDefault(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)
fun launchScoped(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)
fun launchTask(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)
fun launchOnContext(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchMainThread(start, block)

fun launchCoroutineDefault(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchDefault(start, block)
fun launchWithDefaultStart(start: CoroutineStart = CoroutineStart.DEFAULT, block: Block) = launchDefault(start, block)

fun <T> asyncUI(block: suspend CoroutineScope.() -> T): Deferred<T> = GlobalScope.async(Dispatchers.Main, block = block)
fun <T> asyncDefault(block: suspend CoroutineScope.() -> T): Deferred<T> = GlobalScope.async(Dispatchers.Default, block = block)

/** Runs the block in the owner's lifecycle scope, cancelled when the owner is destroyed. */
fun LifecycleOwner.launchLifecycle(block: Block): Job = lifecycleScope.launch(block = block)

/** Cancels the block once it has run for the given number of seconds. */
fun CoroutineScope.launchWithTimeout(seconds: Long, block: Block): Job =
    launch { withTimeout(seconds * 1000) { block() } }
