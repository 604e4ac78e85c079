package com.selrira.wrapper.events;

/**
 * Request for up to messageCount messages of a conversation, starting at messageId as dateType
 * references it.
 */
public class GetConversationEvent extends EventFrameworkEvent {
	/**
	 * Unique ID of the conversation
	 */
	private String conversationId;

	/**
	 * Number of messages to return
	 */
	private int messageCount;

	/**
	 * ID relative to the message queue where the scanning operation starts
	 */
	private String messageId;

	/**
	 * References date-wise the message where the scanning operation shall start
	 */
	private DateType dateType;

	private boolean allMessageTypes;
	
	/**
	 * Always sets allMessageTypes to false; use the five-argument ctor to choose it.
	 */
	public GetConversationEvent(String conversationId, int messageCount,
			String messageId, DateType dateType) {
		this.conversationId = conversationId;
		this.messageCount = messageCount;
		this.messageId = messageId;
		this.dateType = dateType;
		this.allMessageTypes = false;
	}

	/**
	 * Same as the four-argument ctor, except that the caller sets allMessageTypes.
	 */
	public GetConversationEvent(String conversationId, int messageCount,
			String messageId, DateType dateType, boolean allMessageTypes) {
		this.conversationId = conversationId;
		this.messageCount = messageCount;
		this.messageId = messageId;
		this.dateType = dateType;
		this.allMessageTypes = allMessageTypes;
	}

	public String getConversationId() {
		return conversationId;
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

	public boolean isAllMessageTypes() {
		return allMessageTypes;
	}

	@Override
	public String toString() {
		return "GetConversationEvent [conversationId=" + conversationId
				+ ", messageCount=" + messageCount + ", messageId=" + messageId
				+ ", dateType=" + dateType + ", allMessageTypes="
				+ allMessageTypes + ", toString()=" + super.toString() + "]";
	}
}
