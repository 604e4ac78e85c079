/*
 * Result event carrying a single ServiceVersionObject, kept by reference.
 */
package com.selrira.wrapper.events;

public class GetServiceVersionResultEvent extends EventFrameworkEvent
{
    private ServiceVersionObject serviceVersionObject;

    public GetServiceVersionResultEvent(final ServiceVersionObject serviceVersionObject)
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
        // String concatenation turns a null object into "null", so logging does not fail on it.
        return "GetServiceVersionResultEvent [serviceVersionObject=" + this.serviceVersionObject + ", toString()=" + super.toString() + "]";
    }
}
