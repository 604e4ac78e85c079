package com.selrira.wrapper.events;

public class SetDeviceNameEvent extends EventFrameworkEvent {
  private String deviceName;

  public SetDeviceNameEvent(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getDeviceName() {
    return deviceName;
  }

  @Override
  public String toString() {
    return "SetDeviceNameEvent [deviceName=" + deviceName + ", toString()=" + super.toString() + "]";
  }
}
