/*
 * Request event carrying one service provider uuid string, kept exactly as passed, including null,
 * and exposed through a single getter; toString appends the parent's own text.
 */
package com.selrira.wrapper.events;

public class GetServiceProviderUsersEvent extends EventFrameworkEvent
{
    private java.lang.String serviceProviderUuid;

    public GetServiceProviderUsersEvent(final java.lang.String serviceProviderUuid)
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
        return "GetServiceProviderUsersEvent [serviceProviderUuid=" + this.serviceProviderUuid + ", toString()=" + super.toString() + "]";
    }
}
