/*
 * Result event carrying one SmartScreenServiceObject, stored and returned by reference.
 */
package com.selrira.wrapper.events;

public class GetSmartScreenServiceResultEvent extends EventFrameworkEvent
{
    private SmartScreenServiceObject service;

    public GetSmartScreenServiceResultEvent(final SmartScreenServiceObject service)
    {
        this.service = service;
    }

    public SmartScreenServiceObject getService()
    {
        return this.service;
    }

    @Override
    public java.lang.String toString()
    {
        // Calls toString on the service directly, so a null service throws NullPointerException
        // here.
        return "GetSmartScreenServiceResultEvent [service=" + this.service.toString() + ", toString()=" + super.toString() + "]";
    }
}
