/*
 * Extends SynchronousEventHandler as the hub between the core and the UI services. Outgoing events
 * go through postEvent, whose Future the suspend sendEvent overloads turn into a typed result via
 * OneShotContinuation. Incoming events reach executeEvent, which resets services on a
 * RestartEvent, posts to KsBus and then hands the event to each subscribed AbstractService. A
 * status flag set by setOperate or resume gates canOperate.
 */
package com.selrira.ui.api.mc.wrapper

import android.content.Context
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.bus.KsBus
import kotlinx.coroutines.Dispatchers
import com.selrira.uihelper.extensions.launchOnContext
import com.selrira.uihelper.utilities.LazyWithArg
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.Future
import com.selrira.wrapper.SynchronousEventHandler
import com.selrira.wrapper.events.AbstractErrorEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.RestartEvent
import com.selrira.wrapper.events.StatusType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class MasterControllerWrapper(context: Context) : SynchronousEventHandler(context) {

    private val services = mutableListOf<AbstractService>()

    /**
     * Starts NEGATIVE, so canOperate stays false until setOperate(StatusType.OK) or a resume that
     * returns OK.
     */
    private var status = StatusType.NEGATIVE

    /**
     * Instances come from the constructor reference, and the App Startup initializer gets one
     * through getInstance(context).
     */
    companion object : LazyWithArg<MasterControllerWrapper, Context>(::MasterControllerWrapper) {

        fun sendEvent(wrapper: MasterControllerWrapper, event: EventFrameworkEvent): Future = wrapper.postEvent(event)

        fun sendEventAsync(wrapper: MasterControllerWrapper, event: EventFrameworkEvent): Future = wrapper.postEvent(event)
    }

    fun sendEvent(event: EventFrameworkEvent): Future = postEvent(event)

    fun dispatchEvent(event: EventFrameworkEvent): Future = postEvent(event)

    fun sendEventToController(event: EventFrameworkEvent): Future = postEvent(event)

    /**
     * Resumes the continuation with the result when it is a [T]; a Unit continuation with Unit,
     * any other with null.
     */
    inline fun <reified T> sendEvent(event: EventFrameworkEvent, continuation: OneShotContinuation<T>) {
        postEvent(event).then { result: EventFrameworkEvent ->
            debug { "Sent event = [${event.javaClass.simpleName}], and received event = [${result.javaClass.simpleName}]" }
            @Suppress("UNCHECKED_CAST")
            when {
                // Branch order matters: with T = Unit a reply event is not a Unit, so the second
                // branch resumes with Unit. With T = Any the first branch matches any reply, and a
                // reply of another type gives null.
                result is T -> continuation.resume(result)
                Unit is T -> continuation.resume(Unit as T)
                else -> continuation.resume(null as T)
            }
        }
    }

    /**
     * The result when it is a [T], else null.
     */
    suspend inline fun <reified T> sendEvent(event: EventFrameworkEvent): T? =
        suspendCoroutine<T?> { sendEvent(event, OneShotContinuation(it)) }

    /**
     * Success with the result when it is a [T], Warning when the core answered with an error
     * event, else Failure.
     */
    suspend inline fun <reified T : EventFrameworkEvent> sendEventWithResult(event: EventFrameworkEvent): EventResult<T> =
        when (val result = sendEvent<EventFrameworkEvent>(event)) {
            is T -> EventResult.Success(result)
            is AbstractErrorEvent -> EventResult.Warning(result.errorDescription.orEmpty(), result.errorType, result.errorCode)
            else -> EventResult.Failure("Got [${result?.javaClass?.simpleName}] instead of [${T::class.java.simpleName}]")
        }

    /**
     * True only while status is OK; any other StatusType, including the initial NEGATIVE, gives
     * false.
     */
    fun canOperate(): Boolean {
        debug { "canOperate? = ${status == StatusType.OK}, status = $status" }
        return status == StatusType.OK
    }

    fun getStatus(): StatusType = status

    /**
     * Calls resetService on every subscribed service in subscription order; executeEvent triggers
     * this for each RestartEvent.
     */
    fun restartServices() {
        services.forEach {
            debug { "Resetting service [$it]" }
            it.resetService()
        }
    }

    override fun executeEvent(event: EventFrameworkEvent) {
        launchOnContext {
            debug { "Received event [$event]" }
            // Services are reset before KsBus listeners or any service sees the RestartEvent, so
            // their handlers start from cleared state.
            if (event is RestartEvent) {
                restartServices()
            }
            debug {
                "event = [${event.javaClass.simpleName}] is transferred to " +
                    "[${services.size}] consumers = [${services.joinToString { it.javaClass.simpleName }}]"
            }

            // KsBus gets the event only while something is registered there, which is how
            // registerForOneShot callbacks receive their events.
            if (KsBus.hasRegisteredEvents()) {
                KsBus.post(event)
            }
            // Iterates a copy, so a service subscribed during handleEvent does not change this
            // loop; the new service first sees the next event.
            services
                .toList()
                .forEach {
                    it.handleEvent(event)
                }
        }
    }

    fun resume() {
        this.status = resumeMasterController()
    }

    override fun forwardEvent(event: EventFrameworkEvent) {
        debug { "Event [${event.javaClass.simpleName}]" }
        super.forwardEvent(event)
    }

    fun setOperate(statusType: StatusType) {
        this.status = statusType
        debug { statusType.toString() }
    }

    /**
     * Duplicate subscriptions are ignored, so a service is reset once per restart and gets each
     * event once.
     */
    internal fun subscribe(consumer: AbstractService) {
        if (services.contains(consumer).not()) {
            services.add(consumer)
            debug { "Service [${consumer.javaClass.simpleName}] is subscribed successfully" }
        } else {
            debug { "MasterControllerWrapper has already subscribed service [$consumer]" }
        }
    }

    fun suspendController() {
        suspendMasterController()
    }

    /** Calls [callback] with the next event of type [T] from the core, then stops listening. */
    inline fun <reified T> registerForOneShot(noinline callback: (T) -> Unit) {
        // The class name is the KsBus key for both subscribing and unregistering, so pending
        // one-shots for the same T share one key.
        val eventName = T::class.java.name
        // Unregistering before the callback runs means only the first matching event reaches
        // callback; Dispatchers.Main is passed to KsBus as the dispatcher.
        KsBus.subscribe(eventName, Dispatchers.Main, T::class.java) { event ->
            unregisterOneShot(eventName)
            callback(event)
        }
    }

    fun unregisterOneShot(eventName: String) {
        if (KsBus.hasRegisteredEvents()) {

            KsBus.unregisterContext(eventName)
            debug { "Unregister eventName = [$eventName]" }
        }
    }

    /**
     * sendEvent, dispatchEvent, sendEventToController and the companion helpers all reach the base
     * postEvent through this override.
     */
    override fun postEvent(event: EventFrameworkEvent): Future {
        debug { "Event [${event.javaClass.simpleName}]" }
        return super.postEvent(event)
    }
}
