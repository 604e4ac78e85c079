/*
 * Event with no fields, whose only content is its type; toString just wraps the parent's text.
 */
package com.selrira.wrapper.events;

public class GetStateEventEvent extends EventFrameworkEvent
{
    public GetStateEventEvent()
    {}

    @Override
    public java.lang.String toString()
    {
        return "GetStateEventEvent [toString()=" + super.toString() + "]";
    }
}
