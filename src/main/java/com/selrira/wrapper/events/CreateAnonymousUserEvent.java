package com.selrira.wrapper.events;

public class CreateAnonymousUserEvent extends EventFrameworkEvent {
  private String tenantId;

  public CreateAnonymousUserEvent(String tenantId) {
    this.tenantId = tenantId;
  }

  public String getTenantId() {
    return tenantId;
  }

  @Override
  public String toString() {
    return "CreateAnonymousUserEvent [tenantId=" + tenantId + ", toString()=" + super.toString() + "]";
  }
}
