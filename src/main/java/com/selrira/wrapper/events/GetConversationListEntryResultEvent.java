package com.selrira.wrapper.events;

import java.util.Map;

/**
 * Result for one conversation: its meta data plus the participants, keyed by UserIdentifier.
 */
public class GetConversationListEntryResultEvent extends EventFrameworkEvent {
	/**
	 * Meta data of the conversation
	 */
	private ConversationMetaData conversationMetaData;
	
	/**
	 * Conversation participants
	 */
	private Map<UserIdentifier,ContactMetaData> contacts;
	
	/**
	 * Sole ctor
	 * @param conversationMetaData Meta data of the conversation
	 * @param contacts Conversation participants
	 */
	public GetConversationListEntryResultEvent(ConversationMetaData conversationMetaData, Map<UserIdentifier,ContactMetaData> contacts) {
		super();
		
		this.conversationMetaData = conversationMetaData;
		this.contacts = contacts;
	}
	
	/**
	 * Getter
	 * @return Meta data of the conversation
	 */
	public ConversationMetaData getConversationMetaData() {
		return conversationMetaData;
	}
	
	/**
	 * Getter
	 * @return Conversation participants
	 */
	public Map<UserIdentifier,ContactMetaData> getContacts() {
		return contacts;
	}

	@Override
	public String toString() {
		// The log prefix is GetConversationListEntryResult, without "Event", so log searches must
		// match that. Contacts print as a count, and 0 when null.
		return "GetConversationListEntryResult [conversationMetaData=" + conversationMetaData
				+ ", contacts.size=" + (contacts != null?contacts.size():0) + ", toString()="
				+ super.toString() + "]";
	}
}
