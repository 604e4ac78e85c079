/*
 * Result event wrapping a list of ServiceVersionObject entries, shared by reference with whoever
 * builds the event and whoever reads it.
 */
package com.selrira.wrapper.events;

public class GetServiceVersionsResultEvent extends EventFrameworkEvent
{
    private java.util.List<ServiceVersionObject> serviceVersionObjects;

    public GetServiceVersionsResultEvent(final java.util.List<ServiceVersionObject> serviceVersionObjects)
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
        // Only the size is logged; the list must not be null, or NullPointerException is thrown.
        return "GetServiceVersionsResultEvent [serviceVersionObjects.size=" + this.serviceVersionObjects.size() + ", toString()=" + super.toString() + "]";
    }
}
