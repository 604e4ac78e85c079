package com.selrira.wrapper.events;

public class SetDataEntryEvent extends EventFrameworkEvent {
  private String key;
  private String value;

  public SetDataEntryEvent(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return "SetDataEntryEvent [key=" + key + ", value=" + value + ", toString()=" + super.toString() + "]";
  }
}
