package com.selrira.wrapper.events;

/**
 * Request for the contacts of one conversation; conversationId is stored unchecked.
 */
public class GetContactsForConversationIdEvent extends EventFrameworkEvent {
	/**
	 * Unique ID of the conversation for which the author/contacts shall be returned
	 */
	private String conversationId;

	/**
	 * Sole ctor
	 * @param conversationId Unique ID of the conversation
	 */
	public GetContactsForConversationIdEvent(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getConversationId() {
		return conversationId;
	}

	@Override
	public String toString() {
		return "GetContactsForConversationIdEvent [conversationId="
				+ conversationId + ", toString()=" + super.toString() + "]";
	}
}
