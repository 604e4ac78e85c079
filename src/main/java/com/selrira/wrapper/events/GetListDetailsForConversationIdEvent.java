/*
 * Requests the list details tied to one conversation id, which the constructor stores once and
 * only a getter exposes.
 */
package com.selrira.wrapper.events;

public class GetListDetailsForConversationIdEvent extends EventFrameworkEvent {
  private String conversationId;

  public GetListDetailsForConversationIdEvent(String conversationId) {
    this.conversationId = conversationId;
  }

  public String getConversationId() {
    return conversationId;
  }

  @Override
  public String toString() {
    // The superclass text is nested as toString()=, so log lines show both levels.
    return "GetListDetailsForConversationIdEvent [conversationId="
        + conversationId
        + ", toString()="
        + super.toString()
        + "]";
  }
}
