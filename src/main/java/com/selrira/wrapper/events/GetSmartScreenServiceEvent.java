/*
 * Request event holding one service uuid string, set once in the constructor and read through its
 * getter; toString adds the parent's text after it.
 */
package com.selrira.wrapper.events;

public class GetSmartScreenServiceEvent extends EventFrameworkEvent
{
    private java.lang.String serviceUuid;

    public GetSmartScreenServiceEvent(final java.lang.String serviceUuid)
    {
        this.serviceUuid = serviceUuid;
    }

    public java.lang.String getServiceUuid()
    {
        return this.serviceUuid;
    }

    @Override
    public java.lang.String toString()
    {
        return "GetSmartScreenServiceEvent [serviceUuid=" + this.serviceUuid + ", toString()=" + super.toString() + "]";
    }
}
