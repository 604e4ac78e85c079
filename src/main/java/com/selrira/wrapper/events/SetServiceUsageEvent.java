/*
 * Event carrying a service version UUID for a service usage request. The UUID is fixed at
 * construction and shows up in toString with the superclass text.
 */
package com.selrira.wrapper.events;

public class SetServiceUsageEvent extends EventFrameworkEvent
{
  private String serviceVersionUuid;

  public SetServiceUsageEvent(String serviceVersionUuid)
  {
    this.serviceVersionUuid = serviceVersionUuid;
  }

  public String getServiceVersionUuid()
  {
    return serviceVersionUuid;
  }

  @Override
  public String toString()
  {
    return "SetServiceUsageEvent [serviceVersionUuid=" + serviceVersionUuid + ", toString()=" + super.toString() + "]";
  }
}
