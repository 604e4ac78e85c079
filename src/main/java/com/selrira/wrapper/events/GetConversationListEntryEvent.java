package com.selrira.wrapper.events;

/**
 * Request for one conversation's list entry. When includeContacts is true, participant information
 * is wanted in the result.
 */
public class GetConversationListEntryEvent extends EventFrameworkEvent {
	
	/**
	 * Unique ID of the conversation
	 */
	private String conversationId;
	
	/**
	 * If set to TRUE, information about the corresponding contact(s)
	 * of this conversation shall be added to the result
	 */
	private boolean includeContacts;
	
	/**
	 * Sole ctor
	 * @param conversationId Unique ID of the conversation
	 * @param includeContacts TRUE if information about corresponding contact(s) of the conversation are required
	 */
	public GetConversationListEntryEvent(String conversationId, boolean includeContacts) {
		// Stored unchecked, so a null or empty conversationId is kept as given.
		this.conversationId = conversationId;
		this.includeContacts = includeContacts;
	}

	/**
	 * Getter
	 * @return Unique ID of the conversation
	 */
	public String getConversationId() {
		return conversationId;
	}

	/**
	 * Getter
	 * @return Indicates if contact information is required within the result
	 */
	public boolean isIncludeContacts() {
		return includeContacts;
	}

	@Override
	public String toString() {
		return "GetConversationListEntryEvent [conversationId="
				+ conversationId + ", includeContacts=" + includeContacts
				+ ", toString()=" + super.toString() + "]";
	}
}
