/*
 * Event carrying the DataModelRequestStatus of a set-data-entry request. The status is fixed at
 * construction and only read afterwards.
 */
package com.selrira.wrapper.events;

public class SetDataEntryResultEvent extends EventFrameworkEvent
{
  private DataModelRequestStatus dataModelRequestStatus;
  
  public SetDataEntryResultEvent(DataModelRequestStatus dataModelRequestStatus)
  {
    this.dataModelRequestStatus = dataModelRequestStatus;
  }
  
  public DataModelRequestStatus getDataModelRequestStatus()
  {
    return dataModelRequestStatus;
  }

  @Override
  public String toString()
  {
    // The superclass text comes after the status, so both appear in one log line.
    return "SetDataEntryResultEvent [dataModelRequestStatus=" + dataModelRequestStatus + ", toString()=" + super.toString() + "]";
  }
}
