package com.selrira.wrapper.events;

/**
 * Request for a range of conversations, optionally with contact information for each message.
 */
public class GetConversationListEvent extends EventFrameworkEvent {
	/**
	 * If set to TRUE, information about the corresponding contact(s) of each
	 * message shall be added to the result
	 */
	private boolean includeContacts;

	/**
	 * Number of entries to return
	 */
	private int conversationsCount;

	/**
	 * ID relative to the queue where the scanning operation starts
	 */
	private String messageId;

	/**
	 * References (date-wise) a conversation where the scanning operation shall
	 * start
	 */
	private DateType dateType;

	/**
	 * Ctor
	 * @param includeContacts TRUE if information about corresponding contact(s) of each message are required
	 */
	public GetConversationListEvent(boolean includeContacts) {
		// Only includeContacts comes from the caller. The other fields get fixed values: count -1,
		// an empty messageId and DateType.NEWER.
		this.includeContacts = includeContacts;
		this.conversationsCount = -1;
		this.messageId = "";
		this.dateType = DateType.NEWER;
	}
	
	/**
	 * Ctor
	 * @param includeContacts If set to TRUE, information about the corresponding contact(s) of each message shall be added to the result
	 * @param conversationsCount Number of entries to return
	 * @param messageId ID to message queue where the scanning operation starts
	 * @param dateType References (date-wise) a conversation where the scanning operation shall start
	 */
	public GetConversationListEvent(boolean includeContacts, int conversationsCount, String messageId, DateType dateType) {
		// All four values are stored unchecked; a null messageId or dateType is kept as is.
		this.includeContacts = includeContacts;
		this.conversationsCount = conversationsCount;
		this.messageId = messageId;
		this.dateType = dateType;
	} 

	/**
	 * Getter
	 * @return Number of entries to return
	 */
	public int getConversationsCount() {
		return conversationsCount;
	}

	public DateType getDateType() {
		return dateType;
	}

	public String getMessageId() {
		return messageId;
	}

	public boolean isIncludeContacts() {
		return includeContacts;
	}
	
	@Override
	public String toString() {
		return "GetConversationListEvent [includeContacts=" + includeContacts
				+ ", conversationsCount=" + conversationsCount + ", messageId="
				+ messageId + ", dateType=" + dateType + ", toString()="
				+ super.toString() + "]";
	}

}
