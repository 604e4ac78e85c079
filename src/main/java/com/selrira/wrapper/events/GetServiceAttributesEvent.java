/*
 * Request event holding two identifier strings, ecoId and userId, which are stored as given with
 * no checks and read back through the getters.
 */
package com.selrira.wrapper.events;

public class GetServiceAttributesEvent extends EventFrameworkEvent
{
    private java.lang.String ecoId;

    private java.lang.String userId;

    public GetServiceAttributesEvent(final java.lang.String ecoId,
                                     final java.lang.String userId)
    {
        this.ecoId = ecoId;
        this.userId = userId;
    }

    public java.lang.String getEcoId()
    {
        return this.ecoId;
    }

    public java.lang.String getUserId()
    {
        return this.userId;
    }

    @Override
    public java.lang.String toString()
    {
        // Either id may be null, and it then prints as "null".
        return "GetServiceAttributesEvent [ecoId=" + this.ecoId + ", userId=" + this.userId + ", toString()=" + super.toString() + "]";
    }
}
