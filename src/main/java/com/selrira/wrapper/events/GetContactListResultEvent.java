/*
 * Result event holding a map from list details to contact meta data, stored as given and returned
 * by the getter as the same reference.
 */
package com.selrira.wrapper.events;

import java.util.List;
import java.util.Map;

public class GetContactListResultEvent extends EventFrameworkEvent {
	private Map<ListDetails, List<ContactMetaData>> contacts;
	
	/**
	 * Sole ctor
	 * @param contacts Map with list details and contact meta data
	 */
	public GetContactListResultEvent(Map<ListDetails, List<ContactMetaData>> contacts) {
		this.contacts = contacts;
	}

	public Map<ListDetails, List<ContactMetaData>> getContacts() {
		return contacts;
	}
	
	@Override
	public String toString() {
		// Prints the map's entry count, not its contents, and 0 when the map is null, so null and
		// empty maps log alike.
		return "GetContactListResultEvent [contacts.size=" + (contacts != null?contacts.size():0)
				+ ", toString()=" + super.toString() + "]";
	}
}
