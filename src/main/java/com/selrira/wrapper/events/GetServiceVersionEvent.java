/*
 * Request event carrying one service version uuid string, set once in the constructor and exposed
 * through its getter; toString appends the parent's text, and a null uuid prints as "null".
 */
package com.selrira.wrapper.events;

public class GetServiceVersionEvent extends EventFrameworkEvent
{
    private java.lang.String serviceVersionUuid;

    public GetServiceVersionEvent(final java.lang.String serviceVersionUuid)
    {
        this.serviceVersionUuid = serviceVersionUuid;
    }

    public java.lang.String getServiceVersionUuid()
    {
        return this.serviceVersionUuid;
    }

    @Override
    public java.lang.String toString()
    {
        return "GetServiceVersionEvent [serviceVersionUuid=" + this.serviceVersionUuid + ", toString()=" + super.toString() + "]";
    }
}
