/*
 * Marker event with no fields; toString only wraps the parent's text.
 */
package com.selrira.wrapper.events;

public class HandledEvent extends EventFrameworkEvent
{
    public HandledEvent()
    {}

    @Override
    public java.lang.String toString()
    {
        return "HandledEvent [toString()=" + super.toString() + "]";
    }
}
