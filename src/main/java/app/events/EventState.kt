package app.events

import com.selrira.wrapper.events.EventFrameworkEvent

/**
 * Global state for the current event: the Kotlin form of EventState.java, whose instance methods
 * Kotlin callers reach as statics and properties (EventState.isPending, isPending(), setEvent,
 * lastEvent). One copy is built; this one.
 */
object EventState {
    private var event: EventFrameworkEvent? = null

    @get:JvmName("getPending")
    @set:JvmName("setPending")
    var isPending = false

    fun isPending() = isPending

    /** Null until setEvent runs; the pending flag is set separately and does not change with it. */
    val lastEvent: EventFrameworkEvent?
        get() = event

    fun setEvent(event: EventFrameworkEvent?) {
        this.event = event
    }
}
