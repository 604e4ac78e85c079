/*
 * Result event pairing a DataModelRequestStatus with a string value; both are stored as given and
 * read back through getters.
 */
package com.selrira.wrapper.events;

public class GetUserDataEntryResultEvent extends EventFrameworkEvent
{
    private DataModelRequestStatus dataModelRequestStatus;

    private java.lang.String value;

    public GetUserDataEntryResultEvent(final DataModelRequestStatus dataModelRequestStatus,
                                       final java.lang.String value)
    {
        this.dataModelRequestStatus = dataModelRequestStatus;
        // The status and the value are stored independently, and nothing here links a null value
        // to any particular status.
        this.value = value;
    }

    public DataModelRequestStatus getDataModelRequestStatus()
    {
        return this.dataModelRequestStatus;
    }

    public java.lang.String getValue()
    {
        return this.value;
    }

    @Override
    public java.lang.String toString()
    {
        // Prints the value in full, so logging this event writes out the stored value text.
        return "GetUserDataEntryResultEvent [dataModelRequestStatus=" + this.dataModelRequestStatus + ", value=" + this.value + ", toString()=" + super.toString() + "]";
    }
}
