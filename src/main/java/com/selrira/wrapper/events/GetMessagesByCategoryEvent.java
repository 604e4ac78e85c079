/*
 * Requests up to messageCount messages in a category, given together with a message id and a date
 * type, with an optional list of message statuses. Two constructors differ only in how that status
 * list is set.
 */
package com.selrira.wrapper.events;

import java.util.ArrayList;
import java.util.List;

public class GetMessagesByCategoryEvent extends EventFrameworkEvent {
  private String category;
  /**
   * Taken as given; zero or negative counts pass through unchecked.
   */
  private int messageCount;
  private String messageId;
  private DateType dateType;
  private List<MessageStatus> messageStatuses;

  /**
   * This form starts with an empty, mutable status list, so getMessageStatuses never returns null
   * after it.
   */
  public GetMessagesByCategoryEvent(
      String category, int messageCount, String messageId, DateType dateType) {
    this.category = category;
    this.messageCount = messageCount;
    this.messageId = messageId;
    this.dateType = dateType;
    this.messageStatuses = new ArrayList<>();
  }

  /**
   * This form stores the status list as given, null included, and shares that same list with the
   * caller.
   */
  public GetMessagesByCategoryEvent(
      String category,
      int messageCount,
      String messageId,
      DateType dateType,
      List<MessageStatus> messageStatuses) {
    this.category = category;
    this.messageCount = messageCount;
    this.messageId = messageId;
    this.dateType = dateType;
    this.messageStatuses = messageStatuses;
  }

  public String getCategory() {
    return category;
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

  @Override
  public String toString() {
    // The status list prints through its own toString, for example [] for the empty default.
    return "GetMessagesByCategoryEvent [category="
        + category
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
