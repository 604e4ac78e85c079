/*
 * Holds the result of a property lookup. The status goes to the status-event parent, and this
 * class keeps the raw value bytes, their type, a time-to-live and a flags word, all fixed at
 * construction.
 */
package com.selrira.wrapper.events;

public class GetPropertyResultEvent extends AbstractStatusEvent
{
    private byte[] propertyData;

    private PropertyType propertyType;

    private int propertyTtl;

    private int propertyFlags;

    public GetPropertyResultEvent(final StatusType status,
                                  final byte[] propertyData,
                                  final PropertyType propertyType,
                                  final int propertyTtl,
                                  final int propertyFlags)
    {
        super(status);
        this.propertyData = propertyData;
        this.propertyType = propertyType;
        this.propertyTtl = propertyTtl;
        this.propertyFlags = propertyFlags;
    }

    /**
     * Returns the same array the constructor received, not a copy, so a caller that writes into it
     * changes this event's data as well.
     */
    public byte[] getPropertyData()
    {
        return this.propertyData;
    }

    public int getPropertyFlags()
    {
        return this.propertyFlags;
    }

    public int getPropertyTtl()
    {
        return this.propertyTtl;
    }

    public PropertyType getPropertyType()
    {
        return this.propertyType;
    }

    @Override
    public java.lang.String toString()
    {
        // Logs only the length of the data, never the bytes; a null array and an empty one both
        // show as length 0.
        return "GetPropertyResultEvent [propertyData.length=" + (this.propertyData != null ? this.propertyData.length : 0) + ", propertyType=" + this.propertyType + ", propertyTtl=" + this.propertyTtl + ", propertyFlags=" + this.propertyFlags + ", toString()=" + super.toString()
               + "]";
    }
}
