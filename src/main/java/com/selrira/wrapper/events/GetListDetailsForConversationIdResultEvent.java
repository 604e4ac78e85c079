/*
 * Returns the list details found for a conversation, keeping the list reference exactly as passed
 * in, without copying it.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class GetListDetailsForConversationIdResultEvent extends EventFrameworkEvent {
  private List<ListDetails> lists;

  public GetListDetailsForConversationIdResultEvent(List<ListDetails> lists) {
    this.lists = lists;
  }

  public List<ListDetails> getLists() {
    return lists;
  }

  @Override
  public String toString() {
    // A null list prints as size 0, so null and empty look the same in logs.
    return "GetListDetailsForConversationIdResultEvent [lists.size="
        + (lists != null ? lists.size() : 0)
        + ", toString()="
        + super.toString()
        + "]";
  }
}
