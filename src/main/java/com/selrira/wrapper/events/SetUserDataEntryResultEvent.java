/*
 * Wraps one DataModelRequestStatus as an event; the status is set at construction and can be
 * replaced later through the setter, so readers see whatever value was stored last.
 */
package com.selrira.wrapper.events;

public class SetUserDataEntryResultEvent extends EventFrameworkEvent {

    private DataModelRequestStatus dataModelRequestStatus;

    public SetUserDataEntryResultEvent(DataModelRequestStatus dataModelRequestStatus) {
        this.dataModelRequestStatus = dataModelRequestStatus;
    }

    public DataModelRequestStatus getDataModelRequestStatus() {
        return dataModelRequestStatus;
    }

    public void setDataModelRequestStatus(DataModelRequestStatus dataModelRequestStatus) {
        this.dataModelRequestStatus = dataModelRequestStatus;
    }

    @Override
    public String toString() {
        // Appends the superclass string last, so the base event fields follow the status.
        return "SetUserDataEntryResultEvent [dataModelRequestStatus=" + dataModelRequestStatus + ", toString()="
          + super.toString() + "]";
    }

}
