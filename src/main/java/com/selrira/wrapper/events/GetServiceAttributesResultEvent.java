/*
 * Result event wrapping a list of ServiceVersionObject entries; the list reference is kept as
 * passed and returned as is, so callers share it.
 */
package com.selrira.wrapper.events;

public class GetServiceAttributesResultEvent extends EventFrameworkEvent
{
    private java.util.List<ServiceVersionObject> serviceVersionObjects;

    public GetServiceAttributesResultEvent(final java.util.List<ServiceVersionObject> serviceVersionObjects)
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
        // Prints only the list size, so it needs a non-null list; a null list makes this throw
        // NullPointerException.
        return "GetServiceAttributesResultEvent [serviceVersionObjects.size=" + this.serviceVersionObjects.size() + ", toString()=" + super.toString() + "]";
    }
}
