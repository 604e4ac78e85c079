/*
 * Status-only result of setting a push token; AbstractStatusEvent holds the StatusType.
 */
package com.selrira.wrapper.events;

public class SetPushTokenResultEvent extends AbstractStatusEvent
{

  public SetPushTokenResultEvent(StatusType statusType)
  {
    super(statusType);
  }

  @Override
  public String toString()
  {
    return "SetPushTokenResultEvent [toString()=" + super.toString() + "]";
  }
}
