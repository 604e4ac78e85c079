/*
 * Holds one registered callback and feeds it events through a Channel. postEvent launches a send
 * in the given scope. A consumer coroutine started at construction takes each item and launches
 * onEvent for it on eventDispatcher. Because every item gets its own launch, callbacks for
 * successive events may run concurrently on a multi-threaded dispatcher. closeChannel cancels the
 * channel, which ends the consumer loop.
 */
package com.selrira.uihelper.bus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class KsEventData<T>(
    private val coroutineScope: CoroutineScope,
    val eventDispatcher: CoroutineDispatcher,
    val onEvent: (T) -> Unit,
    val exception: ((Throwable) -> Unit)? = null,
) {
    /**
     * A Channel with no capacity argument is a rendezvous channel: each send suspends until the
     * consumer takes the item. This is why postEvent sends from a launched coroutine and never
     * blocks the caller.
     */
    private val channel = Channel<T>()

    init {
        coroutineScope.launch {
            channel.consumeEach { item ->
                launch(eventDispatcher) {
                    // When a handler is given, only Exception subclasses thrown by onEvent reach
                    // it; Errors are not caught here.
                    exception?.let {
                        try {
                            onEvent(item)
                        } catch (e: Exception) {
                            it.invoke(e)
                        }
                    } ?: onEvent(item)
                }
            }
        }
    }

    fun closeChannel() = channel.cancel()


    fun postEvent(event: Any) {
        // isClosedForSend becomes true after closeChannel, so posts to an unregistered entry are
        // dropped with a printed message.
        if (!channel.isClosedForSend) {
            coroutineScope.launch {
                channel.send(event as T)
            }
        } else println("Channel is closed for send")
    }

    /**
     * Equality compares the scope, the dispatcher and both function references. Two entries built
     * from different lambda instances are therefore unequal even if their bodies match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KsEventData<*>) return false

        if (coroutineScope != other.coroutineScope) return false
        if (eventDispatcher != other.eventDispatcher) return false
        if (onEvent != other.onEvent) return false
        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        var result = coroutineScope.hashCode()
        result = 31 * result + eventDispatcher.hashCode()
        result = 31 * result + onEvent.hashCode()
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KsEventData(coroutineScope=$coroutineScope, eventDispatcher=$eventDispatcher, onEvent=$onEvent, exception=$exception)"
    }
}
