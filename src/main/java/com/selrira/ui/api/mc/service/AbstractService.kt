/*
 * Base for services that talk to the master controller. Each instance takes the UiMasterController
 * at construction, sends events through it and receives incoming events via handleEvent. A service
 * also keeps its own list of EventFilter observers and passes events to them with notifyObservers.
 * Adding, removing and notifying are all synchronized on the instance. Restart handling runs from
 * reset through resetService to the abstract restart.
 */
package com.selrira.ui.api.mc.service

import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.info
import com.selrira.wrapper.Future
import com.selrira.wrapper.events.EventFrameworkEvent

/**
 * This class is the abstract implementation for command handlers and uses internally communication with the master
 * controller [MasterControllerWrapper] to be able to react and execute commands.
 */
abstract class AbstractService {

    /**
     * Holds each filter at most once; add and remove check membership first, so repeats are
     * ignored.
     */
    private val observers = mutableListOf<EventFilter>()

    internal val controller: UiMasterController?

    val masterController: UiMasterController?
        get() = controller

    init {
        debug { "Initializing AbstractService for [${javaClass.simpleName}]" }
        // Read once; when UiMasterController.get() returns null, every send, forward and
        // controller subscribe here does nothing, and sendEvent yields null.
        controller = UiMasterController.get()
    }

    internal fun subscribe(consumer: AbstractService) {
        controller?.subscribe(consumer)
    }

    internal fun subscribe() = subscribe(this)

    fun subscribe(callback: EventFilter) = addServiceObserver(callback)

    fun unsubscribe(callback: EventFilter) = removeServiceObserver(callback)

    fun addObserver(callback: EventFilter) = addServiceObserver(callback)

    fun removeObserver(callback: EventFilter) = removeServiceObserver(callback)

    @Synchronized
    fun addServiceObserver(callback: EventFilter) {
        if (!observers.contains(callback)) {
            observers += callback
            debug { "${callback.javaClass.simpleName} has been added into list = [${observers.joinToString(transform = { it.javaClass.simpleName })}]" }
        }
    }

    @Synchronized
    fun removeServiceObserver(callback: EventFilter) {
        if (observers.contains(callback)) {
            observers -= callback
            debug { "${callback.javaClass.simpleName} has been removed" }
        } else {
            info { "${callback.javaClass.simpleName} isn't observed, skipping it" }
        }
    }

    fun forwardEvent(event: EventFrameworkEvent) {
        controller?.forwardEvent(event)
    }

    fun sendEvent(event: EventFrameworkEvent): Future? = controller?.sendEvent(event)

    /**
     * The result when it is a [T]; null without a controller or for another result.
     */
    suspend inline fun <reified T> sendEvent(event: EventFrameworkEvent): T? = masterController?.sendEvent<T>(event)

    /**
     * Unlike the overload above, this goes straight to the given wrapper rather than this
     * service's controller; a null wrapper gives null.
     */
    suspend inline fun <reified T> sendEventAndAwait(controller: MasterControllerWrapper?, event: EventFrameworkEvent): T? =
        controller?.sendEvent<T>(event)

    abstract fun restart()

    /**
     * Clears what the service keeps when the master controller restarts.
     */
    open fun resetService() = restart()

    /**
     * reset and resetService both end in restart unless a subclass overrides resetService;
     * MasterControllerWrapper.restartServices calls resetService when a RestartEvent arrives.
     */
    fun reset() = resetService()

    /**
     * handleEvent defaults to handleEventsFromMasterController, which does nothing, so a subclass
     * overrides either one to react to controller events.
     */
    open fun handleEvent(event: EventFrameworkEvent) = handleEventsFromMasterController(event)

    open fun handleEventsFromMasterController(event: EventFrameworkEvent) {}

    @Synchronized
    fun notifyObservers(event: EventFrameworkEvent) {
        if (observers.isEmpty()) {
            return
        }

        observers.forEach {
            debug {
                "${it.javaClass.name} is notified by [$this] with event [${event.javaClass.simpleName}] " +
                    "and size of observers is [${observers.size}] which are [${
                    if (observers.isNotEmpty()) {
                        observers.joinToString(transform = { it.javaClass.simpleName })
                    } else {
                        "empty"
                    }
                }]"
            }
            // Filters are called in the order they were added, each receiving this service as its
            // source along with the event.
            it.accept(this, event)
        }
    }
}
