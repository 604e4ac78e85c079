/*
 * Holds a request for one property, named by a key and scoped by an owner type, as a framework
 * event; both values are set once in the constructor and only read afterwards.
 */
package com.selrira.wrapper.events;

public class GetPropertyEvent extends EventFrameworkEvent
{
    private java.lang.String propertyKey;

    private PropertyOwnerType propertyOwner;

    public GetPropertyEvent(final java.lang.String propertyKey,
                            final PropertyOwnerType propertyOwner)
    {
        this.propertyKey = propertyKey;
        this.propertyOwner = propertyOwner;
    }

    public java.lang.String getPropertyKey()
    {
        return this.propertyKey;
    }

    public PropertyOwnerType getPropertyOwner()
    {
        return this.propertyOwner;
    }

    @Override
    public java.lang.String toString()
    {
        // A null key or owner prints as "null", and the parent's text is nested at the end.
        return "GetPropertyEvent [propertyKey=" + this.propertyKey + ", propertyOwner=" + this.propertyOwner + ", toString()=" + super.toString() + "]";
    }
}
