package com.selrira.wrapper.events;

import java.util.List;
import java.util.Map;

/**
 * Contacts grouped by list: each ListDetails key maps to the contacts of that list.
 */
public class GetContactListFilteredResultEvent extends EventFrameworkEvent {
	/**
	 * Contact list returned
	 */
	private Map<ListDetails, List<ContactMetaData>> contacts;

	/**
	 * Sole ctor
	 * @param contacts Map with list details and contact meta data
	 */
	public GetContactListFilteredResultEvent(Map<ListDetails, List<ContactMetaData>> contacts) {
		this.contacts = contacts;
	}
	
	/**
	 * Getter
	 * @return Requested map of global/local contact lists
	 */
	public Map<ListDetails, List<ContactMetaData>> getContacts() {
		return contacts;
	}
	
	@Override
	public String toString() {
		// Prints only the number of lists, and 0 for a null map.
		return "GetContactListFilteredResultEvent [contacts.size=" + (contacts != null?contacts.size():0)
				+ ", toString()=" + super.toString() + "]";
	}
}
