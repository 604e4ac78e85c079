package com.selrira.wrapper.events;

public class GetDeviceInformationResultEvent extends EventFrameworkEvent {
  private String deviceId;
  private String deviceName = "";

  public GetDeviceInformationResultEvent(String deviceId) {
    this.deviceId = deviceId;
  }

  public GetDeviceInformationResultEvent(String deviceId, String deviceName) {
    this.deviceId = deviceId;
    this.deviceName = deviceName == null ? "" : deviceName;
  }

  public String getDeviceId() {
    return deviceId;
  }

  /** The name the device was given (SetDeviceNameEvent), empty when none. */
  public String getDeviceName() {
    return deviceName;
  }

  @Override
  public String toString() {
    return "GetDeviceInformationResultEvent [deviceId=" + deviceId + ", toString()=" + super.toString() + "]";
  }
}
