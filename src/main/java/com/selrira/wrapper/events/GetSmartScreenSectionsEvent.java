/*
 * Request event combining a section uuid, a section count and a DateType, all stored unchecked and
 * read back through getters.
 */
package com.selrira.wrapper.events;

public class GetSmartScreenSectionsEvent extends EventFrameworkEvent
{
    private java.lang.String sectionUuid;

    /**
     * A plain int with no range check, so zero or negative values pass through unchanged.
     */
    private int sectionCount;

    private DateType dateType;

    public GetSmartScreenSectionsEvent(final java.lang.String sectionUuid,
                                       final int sectionCount,
                                       final DateType dateType)
    {
        this.sectionUuid = sectionUuid;
        this.sectionCount = sectionCount;
        this.dateType = dateType;
    }

    public DateType getDateType()
    {
        return this.dateType;
    }

    public int getSectionCount()
    {
        return this.sectionCount;
    }

    public java.lang.String getSectionUuid()
    {
        return this.sectionUuid;
    }

    @Override
    public java.lang.String toString()
    {
        // Null strings and a null date type print as "null"; the count always prints as a number.
        return "GetSmartScreenSectionsEvent [sectionUuid=" + this.sectionUuid + ", sectionCount=" + this.sectionCount + ", dateType=" + this.dateType + ", toString()=" + super.toString() + "]";
    }
}
