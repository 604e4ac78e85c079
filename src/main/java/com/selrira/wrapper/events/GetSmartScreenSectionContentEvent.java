/*
 * Request event naming a section uuid, a service uuid and a DateType; all three are stored exactly
 * as given and read back through getters, with no checks on any of them.
 */
package com.selrira.wrapper.events;

public class GetSmartScreenSectionContentEvent extends EventFrameworkEvent
{
    private java.lang.String sectionUuid;

    private java.lang.String serviceUuid;

    private DateType dateType;

    public GetSmartScreenSectionContentEvent(final java.lang.String sectionUuid,
                                             final java.lang.String serviceUuid,
                                             final DateType dateType)
    {
        this.sectionUuid = sectionUuid;
        this.serviceUuid = serviceUuid;
        this.dateType = dateType;
    }

    public DateType getDateType()
    {
        return this.dateType;
    }

    public java.lang.String getSectionUuid()
    {
        return this.sectionUuid;
    }

    public java.lang.String getServiceUuid()
    {
        return this.serviceUuid;
    }

    @Override
    public java.lang.String toString()
    {
        // Values print in constructor order, section then service then date type; nulls appear as
        // "null" and the date type through its own toString.
        return "GetSmartScreenSectionContentEvent [sectionUuid=" + this.sectionUuid + ", serviceUuid=" + this.serviceUuid + ", dateType=" + this.dateType + ", toString()=" + super.toString() + "]";
    }
}
