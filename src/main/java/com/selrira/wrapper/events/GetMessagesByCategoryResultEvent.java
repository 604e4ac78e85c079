package com.selrira.wrapper.events;

public class GetMessagesByCategoryResultEvent extends EventFrameworkEvent {
  public GetMessagesByCategoryResultEvent() {
  }

  @Override
  public String toString() {
    return "GetMessagesByCategoryResultEvent [toString()=" + super.toString() + "]";
  }
}
