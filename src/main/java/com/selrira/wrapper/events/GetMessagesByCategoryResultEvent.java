package com.selrira.wrapper.events;

import java.util.List;

public class GetMessagesByCategoryResultEvent extends EventFrameworkEvent {
  private List<Message> messages;

  public GetMessagesByCategoryResultEvent(List<Message> messages) {
    this.messages = messages;
  }

  public List<Message> getMessages() {
    return messages;
  }

  @Override
  public String toString() {
    return "GetMessagesByCategoryResultEvent [messages.size=" + (messages == null ? 0 : messages.size()) + ", toString()=" + super.toString() + "]";
  }
}
