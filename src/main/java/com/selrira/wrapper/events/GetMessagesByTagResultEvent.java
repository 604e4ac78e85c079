package com.selrira.wrapper.events;

public class GetMessagesByTagResultEvent extends EventFrameworkEvent {
  public GetMessagesByTagResultEvent() {
  }

  @Override
  public String toString() {
    return "GetMessagesByTagResultEvent [toString()=" + super.toString() + "]";
  }
}
