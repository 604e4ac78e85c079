/*
 * Result event carrying raw media bytes, held and returned as the same array.
 */
package com.selrira.wrapper.events;

public class GetSmartScreenMediaResultEvent extends EventFrameworkEvent
{
    private byte[] mediaData;

    public GetSmartScreenMediaResultEvent(final byte[] mediaData)
    {
        this.mediaData = mediaData;
    }

    public byte[] getMediaData()
    {
        return this.mediaData;
    }

    @Override
    public java.lang.String toString()
    {
        // Logs only the length; null data and empty data both report 0.
        return "GetSmartScreenMediaResultEvent [mediaData.length=" + (this.mediaData != null ? this.mediaData.length : 0) + ", toString()=" + super.toString() + "]";
    }
}
