package com.selrira.ui.api.mc.wrapper

import android.content.Context
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.bus.KsBus
import com.selrira.uihelper.extensions.launchOnContext
import com.selrira.uihelper.utilities.LazyWithArg
import com.selrira.wrapper.Future
import com.selrira.wrapper.SynchronousEventHandler
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.RestartEvent
import com.selrira.wrapper.events.StatusType

open class MasterControllerWrapper(context: Context) : SynchronousEventHandler(context) {

    private val services = mutableListOf<AbstractService>()

    /**
     * Starts NEGATIVE, so canOperate is false until resume or setOperate sets OK.
     */
    private var status = StatusType.NEGATIVE

    /**
     * Supplies getInstance(context), which MasterControllerWrapperInitializer uses.
     */
    companion object : LazyWithArg<MasterControllerWrapper, Context>(::MasterControllerWrapper)

    fun canOperate(): Boolean {
        debug { "canOperate? = ${status == StatusType.OK}, status = $status" }
        return status == StatusType.OK
    }

    fun getStatus(): StatusType = status

    fun restartServices() {
        services.forEach {
            debug { "Resetting service [$it]" }
            it.restart()
        }
    }

    override fun executeEvent(event: EventFrameworkEvent) {
        launchOnContext {
            debug { "Received event [$event]" }
            // Services are restarted before the RestartEvent itself reaches the bus or their
            // handleEvent.
            if (event is RestartEvent) {
                restartServices()
            }
            debug {
                "event = [${event.javaClass.simpleName}] is transferred to " +
                    "[${services.size}] consumers = [${services.joinToString { it.javaClass.simpleName }}]"
            }

            // The bus post is skipped when nothing is registered.
            if (KsBus.hasRegisteredEvents()) {
                KsBus.post(event)
            }
            // Iterates a copy, so a service subscribing from handleEvent cannot break this loop.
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

    internal fun subscribe(consumer: AbstractService) {
        // Duplicates are ignored, so each service receives an event once.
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

    fun unregisterOneShot(eventName: String) {
        if (KsBus.hasRegisteredEvents()) {

            KsBus.unregisterContext(eventName)
            debug { "Unregister eventName = [$eventName]" }
        }
    }

    override fun postEvent(event: EventFrameworkEvent): Future {
        debug { "Event [${event.javaClass.simpleName}]" }
        return super.postEvent(event)
    }
}
