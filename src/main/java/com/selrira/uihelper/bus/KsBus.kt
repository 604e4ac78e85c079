/*
 * Routes posted events to callbacks grouped under a context name. register and registerContext
 * store one KsEventData per event class in the inner map for a name, post hands an event to every
 * matching entry across all names, and unregisterContext closes that name's channels and drops it.
 * KsBus is itself the coroutine scope for delayed posts and for every KsEventData's send and
 * consumer coroutines, on Dispatchers.Default under one SupervisorJob. The concurrent map of maps
 * is the only state shared between these calls.
 */
package com.selrira.uihelper.bus

import com.selrira.uihelper.extensions.debug
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object KsBus : CoroutineScope {
    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope's other children.
     */
    private val busJob = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Default + busJob
    /**
     * The outer key is the context name. The inner map holds at most one KsEventData per event
     * class, so registering the same class again under a name replaces the earlier entry.
     */
    private val contextMap = ConcurrentHashMap<String, MutableMap<Class<*>, KsEventData<*>>>()
    private val classCache = ConcurrentHashMap<Class<*>, Any>()
    private val tag = this::class.java.simpleName

    @JvmStatic
    fun hasRegisteredEvents(): Boolean = contextMap.isNotEmpty()

    @JvmStatic
    fun <T> isRegistered(eventClass: Class<T>): Boolean {
        if (contextMap.isEmpty() || !contextMap.containsKey(eventClass::class.java.simpleName)) return false
        return contextMap[eventClass::class.java.simpleName]!!.containsKey(eventClass)
    }

    @JvmStatic
    fun post(event: Any, delayTime: Long = 0L) {
        // With a positive delayTime, delivery runs later in a coroutine of this scope and post
        // returns at once. With zero or a negative value, matching happens on the calling thread,
        // while each callback still runs on its own dispatcher.
        if (delayTime > 0) {
            launch {
                delay(delayTime)
                deliverEvent(event)
            }
        } else deliverEvent(event)

    }

    // Hands the event to every registration whose class is the event's class or its direct superclass
    private fun deliverEvent(event: Any) {
        debug(this, "Posting Event --> ${event::class.java.simpleName}", "postEvent", tag)

        // Iterating a copy of the outer map lets other threads register or unregister while
        // delivery is in progress.
        ConcurrentHashMap(contextMap).forEach { (_, map) ->
            map.keys.filter {
                // Matching is exact for the class and one level up. For C extending B extending A,
                // a C event reaches registrations for C and B, but not for A or any interface.
                it == event::class.java || it == event::class.java.superclass
            }.forEach {
                map[it]?.postEvent(event)
            }
        }
    }

    @JvmStatic
    fun <T> registerContext(contextName: String, eventDispatcher: CoroutineDispatcher, eventClass: Class<T>, eventCallback: (T) -> Unit) {
        debug(this@KsBus, "Registering Event --> ${eventClass.simpleName}", "register", tag)

        // getOrPut creates the name's inner map on first use, and later calls add to that same
        // map.
        val map: MutableMap<Class<*>, KsEventData<*>> =
            contextMap.getOrPut(contextName) { ConcurrentHashMap<Class<*>, KsEventData<*>>() }
        // Constructing KsEventData launches its consumer coroutine in KsBus's scope, so no
        // separate start call is needed.
        map[eventClass] = KsEventData(this@KsBus, eventDispatcher, eventCallback)
    }

    @JvmStatic
    fun <T> register(
        eventDispatcher: CoroutineDispatcher = BusDispatchers.getDispatcher(),
        eventClass: Class<T>,
        eventCallback: (T) -> Unit
    ) {
        debug(this@KsBus, "Registering Event --> ${eventClass.simpleName}", "register", tag)

        val map: MutableMap<Class<*>, KsEventData<*>> =
            contextMap.getOrPut(eventClass::class.java.simpleName) { ConcurrentHashMap<Class<*>, KsEventData<*>>() }

        map[eventClass] = KsEventData(this@KsBus, eventDispatcher, eventCallback)
    }

    @JvmStatic
    fun unregisterContext(contextName: String) {
        debug(this, "Unregister Event --> $contextName", "unregister", tag)
        // The copy is filtered to the entry for contextName. Its channels are cancelled and the
        // inner map cleared before the name is removed from the live map.
        ConcurrentHashMap(contextMap).filter {
            it.key == contextName
        }.forEach { (_, map) ->
            map.run {
                values.forEach(KsEventData<*>::closeChannel)
                clear()
            }
        }
        contextMap.remove(contextName)
    }

    // The other forms callers register by: without a context name (as register), and the
    // subscribe/unsubscribe names of registerContext/unregisterContext.
    @JvmStatic
    fun <T> registerContext(eventClass: Class<T>, eventCallback: (T) -> Unit) =
        register(eventClass = eventClass, eventCallback = eventCallback)

    @JvmStatic
    fun <T> subscribe(contextName: String, eventDispatcher: CoroutineDispatcher, eventClass: Class<T>, eventCallback: (T) -> Unit) =
        registerContext(contextName, eventDispatcher, eventClass, eventCallback)

    @JvmStatic
    fun unsubscribe(contextName: String) = unregisterContext(contextName)
}
