/*
 * Request event carrying a single service provider uuid string; it is stored unchecked in the
 * constructor and only read afterwards, and toString nests the parent's text.
 */
package com.selrira.wrapper.events;

public class GetServiceProviderVersionsEvent extends EventFrameworkEvent
{
    private java.lang.String serviceProviderUuid;

    public GetServiceProviderVersionsEvent(final java.lang.String serviceProviderUuid)
    {
        this.serviceProviderUuid = serviceProviderUuid;
    }

    public java.lang.String getServiceProviderUuid()
    {
        return this.serviceProviderUuid;
    }

    @Override
    public java.lang.String toString()
    {
        return "GetServiceProviderVersionsEvent [serviceProviderUuid=" + this.serviceProviderUuid + ", toString()=" + super.toString() + "]";
    }
}
