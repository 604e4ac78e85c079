/*
 * Event wrapping the list of SmartScreenServiceObject results from a smart screen services search;
 * the list reference is stored and returned as is, without a copy.
 */
package com.selrira.wrapper.events;

import java.util.List;

/**
 * Result of a smart screen services search.
 */
public class SearchSmartScreenServicesResultEvent extends EventFrameworkEvent {

    private List<SmartScreenServiceObject> services;

    public SearchSmartScreenServicesResultEvent(List<SmartScreenServiceObject> services) {
        super();
        this.services = services;
    }
    
    /**
     * The result of the search request.
     */
    public List<SmartScreenServiceObject> getServices() {
        return services;
    }

    @Override
    public String toString() {
        // Only the list size is printed, so services.size() throws a NullPointerException if the
        // constructor received null.
        return "SearchSmartScreenServicesResultEvent [services.size=" + services.size() + ", toString()=" + super.toString() + "]";
    }

}
