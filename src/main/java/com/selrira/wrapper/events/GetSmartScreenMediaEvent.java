/*
 * Request event holding one media identifier string, stored unchecked in the constructor and read
 * back through its getter; toString appends the parent's text to it.
 */
package com.selrira.wrapper.events;

public class GetSmartScreenMediaEvent extends EventFrameworkEvent
{
    private java.lang.String mediaIdentifier;

    public GetSmartScreenMediaEvent(final java.lang.String mediaIdentifier)
    {
        this.mediaIdentifier = mediaIdentifier;
    }

    public java.lang.String getMediaIdentifier()
    {
        return this.mediaIdentifier;
    }

    @Override
    public java.lang.String toString()
    {
        return "GetSmartScreenMediaEvent [mediaIdentifier=" + this.mediaIdentifier + ", toString()=" + super.toString() + "]";
    }
}
