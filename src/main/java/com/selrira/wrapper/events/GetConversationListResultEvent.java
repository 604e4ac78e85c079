package com.selrira.wrapper.events;

import java.util.List;
import java.util.Map;

/**
 * Holds the conversation meta data list plus a contact map keyed by UserIdentifier.
 */
public class GetConversationListResultEvent extends EventFrameworkEvent {
	/**
	 * All conversation meta data
	 */
	private List<ConversationMetaData> conversations;

	/**
	 * The user's contacts
	 */
	private Map<UserIdentifier, ContactMetaData> contacts;
	
	/**
	 * Sole ctor
	 * @param conversations All conversation meta data
	 * @param contacts The user's contacts
	 */
	public GetConversationListResultEvent(List<ConversationMetaData> conversations, Map<UserIdentifier, ContactMetaData> contacts) {
		super();
		
		this.conversations = conversations;
		this.contacts = contacts;
	}
	
	/**
	 * Getter
	 * @return The user's contacts
	 */
	public Map<UserIdentifier, ContactMetaData> getContacts() {
		return contacts;
	}
	
	/**
	 * Getter
	 * @return All conversation meta data
	 */
	public List<ConversationMetaData> getConversations() {
		return conversations;
	}
	
	@Override
	public String toString() {
		// Prints two counts only; a null list or a null map counts as 0.
		return "GetConversationListResultEvent [conversations.size=" + (conversations != null?conversations.size():0)
				+ ", contacts.size=" + (contacts != null?contacts.size():0) + ", toString()="
				+ super.toString() + "]";
	}

}
