package com.selrira.wrapper.events;

public class GetConversationResultEvent extends EventFrameworkEvent {
  public GetConversationResultEvent() {
  }

  @Override
  public String toString() {
    return "GetConversationResultEvent [toString()=" + super.toString() + "]";
  }
}
