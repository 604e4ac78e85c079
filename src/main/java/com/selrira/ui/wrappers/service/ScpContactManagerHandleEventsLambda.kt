/*
 * Wraps one event as a no-argument function that passes it to the manager's notifyObservers when
 * invoked.
 */
package com.selrira.ui.wrappers.service

import com.selrira.wrapper.events.EventFrameworkEvent

internal class ScpContactManagerHandleEventsLambda(private val manager: ScpContactManager, private val event: EventFrameworkEvent): ()-> Unit {
    override fun invoke() {
        manager.notifyObservers(event)
    }
}
