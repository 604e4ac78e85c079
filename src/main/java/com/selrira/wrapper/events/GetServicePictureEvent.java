/*
 * Request event holding a single service uuid string, set in the constructor and read through its
 * getter; toString nests the parent's text after the uuid.
 */
package com.selrira.wrapper.events;

public class GetServicePictureEvent extends EventFrameworkEvent
{
    private java.lang.String serviceUuid;

    public GetServicePictureEvent(final java.lang.String serviceUuid)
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
        return "GetServicePictureEvent [serviceUuid=" + this.serviceUuid + ", toString()=" + super.toString() + "]";
    }
}
