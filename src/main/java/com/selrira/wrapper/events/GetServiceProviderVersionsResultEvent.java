/*
 * Result event wrapping a list of ServiceVersionObject entries, passed in once and returned by
 * reference.
 */
package com.selrira.wrapper.events;

public class GetServiceProviderVersionsResultEvent extends EventFrameworkEvent
{
    private java.util.List<ServiceVersionObject> serviceVersionObjects;

    public GetServiceProviderVersionsResultEvent(final java.util.List<ServiceVersionObject> serviceVersionObjects)
    {
        this.serviceVersionObjects = serviceVersionObjects;
    }

    public java.util.List<ServiceVersionObject> getServiceVersionObjects()
    {
        return this.serviceVersionObjects;
    }

    @Override
    public java.lang.String toString()
    {
        // Logs only the list size; a null list throws NullPointerException here, while an empty
        // one prints size=0.
        return "GetServiceProviderVersionsResultEvent [serviceVersionObjects.size=" + this.serviceVersionObjects.size() + ", toString()=" + super.toString() + "]";
    }
}
