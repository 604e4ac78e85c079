package com.selrira.wrapper.events;

import java.util.List;

public class NewMissedMessagesEvent extends EventFrameworkEvent {
  private String conversationId;
  private List<Message> messages;

  public NewMissedMessagesEvent(String conversationId, List<Message> messages) {
    this.conversationId = conversationId;
    this.messages = messages;
  }

  public String getConversationId() {
    return conversationId;
  }

  public List<Message> getMessages() {
    return messages;
  }

  @Override
  public String toString() {
    return "NewMissedMessagesEvent [conversationId=" + conversationId + ", messages=" + messages + ", toString()=" + super.toString() + "]";
  }
}
