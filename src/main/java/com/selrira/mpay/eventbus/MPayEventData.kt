/*
 * Delivers posted events to the onEvent callback through a rendezvous channel. Construction starts
 * a collector in coroutineScope that launches each received event on eventDispatcher. postEvent
 * sends from its own coroutine so the caller never suspends, and cancel closes the channel so
 * later posts are only logged.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import app.logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

@Keep
data class MPayEventData<T>(
    val coroutineScope: CoroutineScope,
    val eventDispatcher: CoroutineDispatcher,
    val onEvent: (T) -> Unit,
    val exception: ((Throwable) -> Unit)? = null
) {
    /**
     * Default capacity is zero, so each send suspends until the collector takes the event.
     */
    private val channel = Channel<T>()

    init {
        // Each received event is handled in its own coroutine on eventDispatcher
        coroutineScope.launch {
            channel.consumeEach { event ->
                launch(eventDispatcher) {
                    exception?.let {
                        try {
                            onEvent.invoke(event)
                        } catch (e: Exception) {
                            // Only Exception subclasses are routed to the handler; other
                            // Throwables propagate.
                            it.invoke(e)
                        }
                    } ?: kotlin.run {
                        onEvent.invoke(event)
                    }
                }
            }
        }
    }

    fun cancel() {
        // This ends consumeEach and makes isClosedForSend true for later postEvent calls.
        channel.cancel()
    }

    fun postEvent(event: Any) {
        if (!channel.isClosedForSend) {
            coroutineScope.launch {
                @Suppress("UNCHECKED_CAST")
                (channel as Channel<Any>).send(event)
            }
        } else {
            Logger.log(
                this,
                "$channel Channel is closed for send, cannot postEvent --> ${event::class.java.simpleName}",
                "postEvent",
                MPayEventData::class.java.simpleName
            )
        }
    }

}
