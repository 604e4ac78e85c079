/*
 * Declares one boolean test over a service and an event, answering whether that event is accepted.
 */
package com.selrira.ui.api.mc.service.filter;

import com.selrira.ui.api.mc.service.AbstractService;
import com.selrira.wrapper.events.EventFrameworkEvent;

/**
 * Filter for event
 */
public interface EventFilter {
    boolean accept(AbstractService pService, EventFrameworkEvent pEvent);
}
