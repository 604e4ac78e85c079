/*
 * Result event wrapping a list of Message responses, kept by reference.
 */
package com.selrira.wrapper.events;

public class GetUnreadResponsesResultEvent extends EventFrameworkEvent
{
    private java.util.List<Message> responses;

    public GetUnreadResponsesResultEvent(final java.util.List<Message> responses)
    {
        this.responses = responses;
    }

    public java.util.List<Message> getResponses()
    {
        return this.responses;
    }

    @Override
    public java.lang.String toString()
    {
        // Checks for a null list and reports size 0 for it, so a null list and an empty one print
        // alike.
        return "GetUnreadResponsesResultEvent [responses.size=" + (this.responses != null ? this.responses.size() : 0) + ", toString()=" + super.toString() + "]";
    }
}
