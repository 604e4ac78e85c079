package com.selrira.wrapper.events;

public class MessageIdUpdateEvent extends EventFrameworkEvent {
  private String fromId;
  private String toId;

  public MessageIdUpdateEvent(String fromId, String toId) {
    this.fromId = fromId;
    this.toId = toId;
  }

  public String getFromId() {
    return fromId;
  }

  public String getToId() {
    return toId;
  }

  @Override
  public String toString() {
    return "MessageIdUpdateEvent [fromId=" + fromId + ", toId=" + toId + ", toString()=" + super.toString() + "]";
  }
}
