/*
 * Request event carrying an ecoId and a contact list ID, both stored as given; toString prints
 * them along with the base event pointer.
 */
package com.selrira.wrapper.events;

public class GetContactsForListIdEvent extends EventFrameworkEvent {
	private String ecoId;

	/**
	 * ID of the contact list to get the contacts from
	 */
	private String listId;

	public GetContactsForListIdEvent(String ecoId, String listId) {
		this.ecoId = ecoId;
		this.listId = listId;
	}

	public String getEcoId() {
		return ecoId;
	}

	public String getListId() {
		return listId;
	}

	@Override
	public String toString() {
		return "GetContactsForListIdEvent [ecoId=" + ecoId + ", listId="
				+ listId + ", toString()=" + super.toString() + "]";
	}
}
