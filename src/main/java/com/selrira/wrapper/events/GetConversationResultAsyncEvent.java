package com.selrira.wrapper.events;

import java.util.List;

public class GetConversationResultAsyncEvent extends EventFrameworkEvent {
  private String conversationId;
  private List<Message> messages;

  public GetConversationResultAsyncEvent(String conversationId, List<Message> messages) {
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
    return "GetConversationResultAsyncEvent [conversationId=" + conversationId + ", messages=" + messages + ", toString()=" + super.toString() + "]";
  }
}
