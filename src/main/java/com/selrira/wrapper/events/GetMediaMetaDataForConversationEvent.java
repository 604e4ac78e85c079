/*
 * Requests media metadata for one conversation, whose id the constructor stores once and only a
 * getter exposes.
 */
package com.selrira.wrapper.events;

public class GetMediaMetaDataForConversationEvent extends EventFrameworkEvent {
  private String conversationId;

  public GetMediaMetaDataForConversationEvent(String conversationId) {
    this.conversationId = conversationId;
  }

  public String getConversationId() {
    return conversationId;
  }

  @Override
  public String toString() {
    return "GetMediaMetaDataForConversationEvent [conversationId="
        + conversationId
        + ", toString()="
        + super.toString()
        + "]";
  }
}
