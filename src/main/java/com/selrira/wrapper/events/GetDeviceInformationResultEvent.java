package com.selrira.wrapper.events;

public class GetDeviceInformationResultEvent extends EventFrameworkEvent {
  private String deviceId;

  public GetDeviceInformationResultEvent(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  @Override
  public String toString() {
    return "GetDeviceInformationResultEvent [deviceId=" + deviceId + ", toString()=" + super.toString() + "]";
  }
}
