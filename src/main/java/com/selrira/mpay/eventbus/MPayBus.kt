package com.selrira.mpay.eventbus

import app.logging.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Processes MPay domain events.
 *
 *  Use [register] to attach an event
 *  To unregister an event for a lifecycle owner, simply call [MPayBus.unregister].
 *
 */
object MPayBus : CoroutineScope {

    private val TAG = MPayBus::class.java.simpleName
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    private val eventsByContext: ConcurrentHashMap<String, MutableMap<Class<*>, MPayEventData<*>>>
    private val stickyEvents = ConcurrentHashMap<Class<*>, Any>()

    init {
        eventsByContext = ConcurrentHashMap()
    }

    private fun postEvent(event: Any) {
        Logger.d(
            this, "Posting Event --> ${event.javaClass.simpleName}", "postEvent", TAG
        )
        // Snapshot of the context map, so contexts registered or removed during dispatch do not
        // disturb this loop; the inner maps are still shared.
        val eventsCopy = ConcurrentHashMap<String, MutableMap<Class<*>, MPayEventData<*>>>()
        eventsCopy.putAll(eventsByContext)
        for ((_, events) in eventsCopy) {

            // Get an appropriate subscriber ie the superclass or specific class. This means you can send ResponseEvents without worrying about the sub class
            // if the processor is looking for the parent.
            synchronized(events) {
                events.keys.firstOrNull {
                    // Only the exact class or its direct superclass matches; interfaces and deeper
                    // ancestors do not. Each context gets at most one callback.
                    it == event.javaClass || it == event.javaClass.superclass
                }?.let { events[it] }
            }?.postEvent(event)
        }
    }

    /**
     * Dispatch an MPay event, after [delayTime] milliseconds when it is positive.
     * Note: If you register for an event after the fact, you won't get it.
     */
    fun post(event: Any, delayTime: Long = 0) {
        if (delayTime > 0L) {
            // Runs in the Main-dispatched scope and is cancelled if unregisterAllEvents runs
            // before the delay ends.
            launch {
                delay(delayTime)
                postEvent(event)
            }
        } else {
            postEvent(event)
        }
    }

    fun <T> register(
        contextName: String,
        eventDispatcher: CoroutineDispatcher,
        eventClass: Class<T>,
        eventCallback: (event: T) -> Unit
    ) {
        Logger.d(
            this, "Registering Event --> ${eventClass.simpleName}", "register", TAG
        )
        val events =
            eventsByContext.getOrPut(contextName) { LinkedHashMap<Class<*>, MPayEventData<*>>() }
        // Registering the same class again in a context replaces and cancels the earlier callback.
        val eventData: MPayEventData<*> =
            MPayEventData(this, eventDispatcher, eventCallback)
        synchronized(events) { events.put(eventClass, eventData)?.cancel() }
        stickyEvents[eventClass]?.let { eventData.postEvent(it) }
    }

    fun <T> subscribe(
        id: String,
        dispatcher: CoroutineDispatcher,
        eventType: Class<T>,
        callback: (event: T) -> Unit
    ) = register(id, dispatcher, eventType, callback)

    /** Posts [event] and keeps the last one of its class for contexts that register later. */
    fun postSticky(event: Any) {
        stickyEvents[event.javaClass] = event
        post(event)
    }

    fun unregister(contextName: String) {
        Logger.d(
            this, "Unregister Event --> $contextName", "unregister", TAG
        )
        val eventsCopy = ConcurrentHashMap<String, MutableMap<Class<*>, MPayEventData<*>>>()
        eventsCopy.putAll(eventsByContext)
        val contextEventsToUnregister =
            eventsCopy.filter { context -> context.key == contextName }
        for ((_, events) in contextEventsToUnregister) {
            synchronized(events) {
                events.values.forEach {
                    it.cancel()
                }
                events.clear()
            }
        }
        // Callbacks are cancelled first, then the context is dropped; an unknown name is a no-op.
        eventsByContext.remove(contextName)
    }

    fun unregisterAllEvents() {
        Logger.d(
            this, "Unregister All MPay Events", "unregisterAllEvents", TAG
        )
        // Cancels pending delayed posts. The job stays active, so later registrations and delayed
        // posts still run.
        coroutineContext.cancelChildren()
        for ((_, events) in eventsByContext.entries) {
            synchronized(events) {
                events.values.forEach {
                    it.cancel()
                }
                events.clear()
            }
        }
        eventsByContext.clear()
    }
}
