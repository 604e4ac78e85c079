package com.selrira.wrapper.events;

public class ProvideSetNewPinEvent extends EventFrameworkEvent {
  private String pin;
  private String newPin;

  public ProvideSetNewPinEvent(String pin, String newPin) {
    this.pin = pin;
    this.newPin = newPin;
  }

  public String getPin() {
    return pin;
  }

  public String getNewPin() {
    return newPin;
  }

  @Override
  public String toString() {
    return "ProvideSetNewPinEvent [pin=****, newPin=****, toString()=" + super.toString() + "]";
  }
}
