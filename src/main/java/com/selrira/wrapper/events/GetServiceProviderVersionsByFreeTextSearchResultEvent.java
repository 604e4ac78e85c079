/*
 * Result event holding a list of ServiceVersionObject matches; the list is shared by reference
 * between whoever builds the event and whoever reads it.
 */
package com.selrira.wrapper.events;

public class GetServiceProviderVersionsByFreeTextSearchResultEvent extends EventFrameworkEvent
{
    private java.util.List<ServiceVersionObject> serviceVersionObjects;

    public GetServiceProviderVersionsByFreeTextSearchResultEvent(final java.util.List<ServiceVersionObject> serviceVersionObjects)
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
        // Only the match count is printed; the list must be non-null, or this throws
        // NullPointerException.
        return "GetServiceProviderVersionsByFreeTextSearchResultEvent [serviceVersionObjects.size=" + this.serviceVersionObjects.size() + ", toString()=" + super.toString() + "]";
    }
}
