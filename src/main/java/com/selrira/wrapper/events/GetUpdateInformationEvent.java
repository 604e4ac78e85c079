/*
 * Event with no fields or state.
 */
package com.selrira.wrapper.events;

public class GetUpdateInformationEvent extends EventFrameworkEvent
{
    public GetUpdateInformationEvent()
    {}

    @Override
    public java.lang.String toString()
    {
        // Prints the runtime class, prefixed with "class ", instead of the parent's toString.
        return "GetUpdateInformationEvent [getClass()=" + this.getClass() + "]";
    }
}
