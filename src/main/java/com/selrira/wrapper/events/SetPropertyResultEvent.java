/*
 * Result event pairing a StatusType with an integer subsystem and error code. Both ints pass
 * through unchanged and are only read back via getters.
 */
package com.selrira.wrapper.events;

public class SetPropertyResultEvent extends AbstractStatusEvent
{
  private int subSystem;
  private int errorCode;

  public SetPropertyResultEvent(StatusType statusType, int subSystem, int errorCode)
  {
    super(statusType);
    this.subSystem = subSystem;
    this.errorCode = errorCode;
  }

  public int getErrorCode()
  {
    return errorCode;
  }

  public int getSubSystem()
  {
    return subSystem;
  }

  @Override
  public String toString()
  {
    return "SetPropertyResultEvent [subSystem=" + subSystem + ", errorCode=" + errorCode + ", toString()=" + super.toString() + "]";
  }
}
