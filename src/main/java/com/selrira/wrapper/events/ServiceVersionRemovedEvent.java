/*
 * Event carrying the UUID of a removed service version. The value is fixed at construction and
 * shows up in toString, followed by the superclass text.
 */
package com.selrira.wrapper.events;

public class ServiceVersionRemovedEvent extends EventFrameworkEvent
{
  private String serviceVersionUuid;

  public ServiceVersionRemovedEvent(String serviceVersionUuid)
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
    return "ServiceVersionRemovedEvent [serviceVersionUuid=" + serviceVersionUuid + ", toString()=" + super.toString() + "]";
  }
}
