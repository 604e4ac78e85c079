package com.selrira.wrapper.events;

import java.util.List;

public class GetMessagesByTagResultEvent extends EventFrameworkEvent {
  private List<Message> messages;

  public GetMessagesByTagResultEvent(List<Message> messages) {
    this.messages = messages;
  }

  public List<Message> getMessages() {
    return messages;
  }

  @Override
  public String toString() {
    return "GetMessagesByTagResultEvent [messages.size=" + (messages == null ? 0 : messages.size()) + ", toString()=" + super.toString() + "]";
  }
}
