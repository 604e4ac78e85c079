/*
 * Delivers messages for a tag query together with a QueryStatus, both stored as given without
 * copying and read through getters.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class GetMessagesByTagResultAsyncEvent extends EventFrameworkEvent {
  private List<Message> messages;
  private QueryStatus queryStatus;

  public GetMessagesByTagResultAsyncEvent(List<Message> messages, QueryStatus queryStatus) {
    this.messages = messages;
    this.queryStatus = queryStatus;
  }

  public List<Message> getMessages() {
    return messages;
  }

  public QueryStatus getQueryStatus() {
    return queryStatus;
  }

  @Override
  public String toString() {
    // A null message list prints as size 0, the same as an empty one.
    return "GetMessagesByTagResultAsyncEvent [messages.size()="
        + (messages != null ? messages.size() : 0)
        + ", queryStatus="
        + queryStatus
        + ", toString()="
        + super.toString()
        + "]";
  }
}
