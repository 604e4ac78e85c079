package com.selrira.wrapper.events;

public class GetMediaResultEvent extends EventFrameworkEvent {
  private byte[] data;

  public GetMediaResultEvent(byte[] data) {
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }

  @Override
  public String toString() {
    return "GetMediaResultEvent [data=" + (data == null ? 0 : data.length) + ", toString()=" + super.toString() + "]";
  }
}
