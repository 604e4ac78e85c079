/*
 * Returns media metadata for a conversation as two message lists, messages and responses, each
 * stored as passed and read through its own getter.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class GetMediaMetaDataForConversationResultEvent extends EventFrameworkEvent {
  private List<Message> messages;
  private List<Message> responses;

  public GetMediaMetaDataForConversationResultEvent(
      List<Message> messages, List<Message> responses) {
    // Neither list is copied, so later changes to a list by the caller show through the getters.
    this.messages = messages;
    this.responses = responses;
  }

  public List<Message> getMessages() {
    return messages;
  }

  public List<Message> getResponses() {
    return responses;
  }

  @Override
  public String toString() {
    // Either list may be null here; a null list is printed as null.
    return "GetMediaMetaDataForConversationResultEvent [messages.size="
        + (messages == null ? "null" : String.valueOf(messages.size()))
        + ", responses.size"
        + (responses == null ? "null" : String.valueOf(responses.size()))
        + ", toString()="
        + super.toString()
        + "]";
  }
}
