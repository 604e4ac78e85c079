/*
 * Launches coroutines in GlobalScope on the main or default dispatcher, so the returned Job is
 * bound to no lifecycle and the caller must cancel it if needed.
 */
package com.selrira.webappsdk.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineLauncher {

    fun launchMain(start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch(Dispatchers.Main, start, block)

    fun launchDefault(start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch(Dispatchers.Default, start, block)

}
