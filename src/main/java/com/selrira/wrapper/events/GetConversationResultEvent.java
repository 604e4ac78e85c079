package com.selrira.wrapper.events;

import java.util.List;

public class GetConversationResultEvent extends EventFrameworkEvent {
  private List<Message> messages;

  public GetConversationResultEvent(List<Message> messages) {
    this.messages = messages;
  }

  public List<Message> getMessages() {
    return messages;
  }

  @Override
  public String toString() {
    return "GetConversationResultEvent [messages.size=" + (messages == null ? 0 : messages.size()) + ", toString()=" + super.toString() + "]";
  }
}
