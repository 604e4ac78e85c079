/*
 * Request event pairing a service provider uuid with a name string; both are stored unchecked and
 * read back through getters.
 */
package com.selrira.wrapper.events;

public class GetServiceVersionDataEvent extends EventFrameworkEvent
{
    private java.lang.String serviceProviderUuid;

    private java.lang.String name;

    public GetServiceVersionDataEvent(final java.lang.String serviceProviderUuid,
                                      final java.lang.String name)
    {
        this.serviceProviderUuid = serviceProviderUuid;
        this.name = name;
    }

    public java.lang.String getName()
    {
        return this.name;
    }

    public java.lang.String getServiceProviderUuid()
    {
        return this.serviceProviderUuid;
    }

    @Override
    public java.lang.String toString()
    {
        // Prints the uuid before the name, whatever order the getters are declared in, and shows
        // null values as "null".
        return "GetServiceVersionDataEvent [serviceProviderUuid=" + this.serviceProviderUuid + ", name=" + this.name + ", toString()=" + super.toString() + "]";
    }
}
