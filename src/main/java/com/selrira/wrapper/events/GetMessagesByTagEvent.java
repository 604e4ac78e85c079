/*
 * Requests up to messageCount messages carrying a tag, given together with a message id and a date
 * type, with an optional list of message statuses.
 */
package com.selrira.wrapper.events;

import java.util.ArrayList;
import java.util.List;

public class GetMessagesByTagEvent extends EventFrameworkEvent {
  private String tag;
  private int messageCount;
  private String messageId;
  private DateType dateType;
  private List<MessageStatus> messageStatuses;

  /**
   * This form starts with an empty, mutable status list, so getMessageStatuses never returns null
   * after it.
   */
  public GetMessagesByTagEvent(String tag, int messageCount, String messageId, DateType dateType) {
    this.tag = tag;
    this.messageCount = messageCount;
    this.messageId = messageId;
    this.dateType = dateType;
    this.messageStatuses = new ArrayList<>();
  }

  /**
   * This form stores the status list as given, null included, and shares that same list with the
   * caller.
   */
  public GetMessagesByTagEvent(
      String tag,
      int messageCount,
      String messageId,
      DateType dateType,
      List<MessageStatus> messageStatuses) {
    this.tag = tag;
    this.messageCount = messageCount;
    this.messageId = messageId;
    this.dateType = dateType;
    this.messageStatuses = messageStatuses;
  }

  public DateType getDateType() {
    return dateType;
  }

  public int getMessageCount() {
    return messageCount;
  }

  public String getMessageId() {
    return messageId;
  }

  public List<MessageStatus> getMessageStatuses() {
    return messageStatuses;
  }

  public String getTag() {
    return tag;
  }

  @Override
  public String toString() {
    // The status list prints through its own toString, for example [] for the empty default.
    return "GetMessagesByTagEvent [tag="
        + tag
        + ", messageCount="
        + messageCount
        + ", messageId="
        + messageId
        + ", dateType="
        + dateType
        + ", messageStatuses="
        + messageStatuses
        + ", toString()="
        + super.toString()
        + "]";
  }
}
