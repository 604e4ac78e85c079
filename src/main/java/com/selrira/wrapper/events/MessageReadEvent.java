package com.selrira.wrapper.events;

public class MessageReadEvent extends EventFrameworkEvent {
  private String messageId;

  public MessageReadEvent(String messageId) {
    this.messageId = messageId;
  }

  public String getMessageId() {
    return messageId;
  }

  @Override
  public String toString() {
    return "MessageReadEvent [messageId=" + messageId + ", toString()=" + super.toString() + "]";
  }
}
