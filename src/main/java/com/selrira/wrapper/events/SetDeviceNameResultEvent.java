/*
 * Status-only event for a device name change; AbstractStatusEvent holds the StatusType.
 */
package com.selrira.wrapper.events;

public class SetDeviceNameResultEvent extends AbstractStatusEvent
{
  public SetDeviceNameResultEvent(StatusType statusType)
  {
    super(statusType);
  }
  
  @Override
  public String toString()
  {
    return "SetDeviceNameResultEvent [toString()=" + super.toString() + "]";
  }
}
