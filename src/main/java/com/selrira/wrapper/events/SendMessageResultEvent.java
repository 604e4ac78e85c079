package com.selrira.wrapper.events;

public class SendMessageResultEvent extends EventFrameworkEvent {
  private String messageId;

  public SendMessageResultEvent(String messageId) {
    this.messageId = messageId;
  }

  public String getMessageId() {
    return messageId;
  }

  @Override
  public String toString() {
    return "SendMessageResultEvent [messageId=" + messageId + ", toString()=" + super.toString() + "]";
  }
}
