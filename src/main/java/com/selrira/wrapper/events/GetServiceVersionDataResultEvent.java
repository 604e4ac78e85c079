/*
 * Result event holding one ServiceVersionObject, stored and returned by reference.
 */
package com.selrira.wrapper.events;

public class GetServiceVersionDataResultEvent extends EventFrameworkEvent
{
    private ServiceVersionObject serviceVersionObject;

    public GetServiceVersionDataResultEvent(final ServiceVersionObject serviceVersionObject)
    {
        this.serviceVersionObject = serviceVersionObject;
    }

    public ServiceVersionObject getServiceVersionObject()
    {
        return this.serviceVersionObject;
    }

    @Override
    public java.lang.String toString()
    {
        // Uses the object's own toString; a null object prints as "null" instead of throwing.
        return "GetServiceVersionDataResultEvent [serviceVersionObject=" + this.serviceVersionObject + ", toString()=" + super.toString() + "]";
    }
}
