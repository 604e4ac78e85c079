package com.selrira.wrapper.events;

public class GetDataEntryEvent extends EventFrameworkEvent {
  private String key;

  public GetDataEntryEvent(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  @Override
  public String toString() {
    return "GetDataEntryEvent [key=" + key + ", toString()=" + super.toString() + "]";
  }
}
