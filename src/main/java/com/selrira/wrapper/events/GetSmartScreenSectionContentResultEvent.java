/*
 * Result event wrapping a list of SmartScreenServiceObject entries, kept by reference.
 */
package com.selrira.wrapper.events;

public class GetSmartScreenSectionContentResultEvent extends EventFrameworkEvent
{
    private java.util.List<SmartScreenServiceObject> services;

    public GetSmartScreenSectionContentResultEvent(final java.util.List<SmartScreenServiceObject> services)
    {
        this.services = services;
    }

    public java.util.List<SmartScreenServiceObject> getServices()
    {
        return this.services;
    }

    @Override
    public java.lang.String toString()
    {
        // Prints only the list size, which needs a non-null list; a null list throws
        // NullPointerException.
        return "GetSmartScreenSectionContentResultEvent [services.size=" + this.services.size() + ", toString()=" + super.toString() + "]";
    }
}
