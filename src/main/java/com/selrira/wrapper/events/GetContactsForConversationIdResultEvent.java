package com.selrira.wrapper.events;

import java.util.List;

public class GetContactsForConversationIdResultEvent extends
		EventFrameworkEvent {
	/**
	 * Contacts for a conversation list
	 */
	private List<ContactMetaData> contacts;

	/**
	 * Sole ctor
	 * @param contacts Contacts for a conversation list
	 */
	public GetContactsForConversationIdResultEvent(List<ContactMetaData> contacts) {
		super();
		
		this.contacts = contacts;
	}

	public List<ContactMetaData> getContacts() {
		return contacts;
	}

	@Override
	public String toString() {
		// Prints only the list size; a null list and an empty list both print 0.
		return "GetContactsForConversationIdResultEvent [contacts.size=" + (contacts != null?contacts.size():0)
				+ ", toString()=" + super.toString() + "]";
	}
}
