/*
 * Suspends until an OkHttp call, enqueued through Firebase Performance's OkHttp wrapper, finishes,
 * then returns its response or throws its IOException.
 */
package com.selrira.ui.utils.extensions

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.selrira.uihelper.extensions.registerOnCompletion
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    FirebasePerfOkHttpClient.enqueue(this@await, object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (cont.isCancelled) return

            cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // If the coroutine is cancelled before this value is delivered, the cancellation
            // handler closes the response so it is not left open.
            cont.resume(response) { _, _, _ -> response.close() }
        }
    })

    cont.registerOnCompletion()
}
