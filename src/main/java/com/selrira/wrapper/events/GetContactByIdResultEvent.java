package com.selrira.wrapper.events;

/**
 * Result of getContactById(). The contact may be null, so callers of getContact() must check it.
 */
public class GetContactByIdResultEvent extends EventFrameworkEvent {
	/**
	 * Requested contact.
	 * This field may be <code>NULL</code>.
	 */
	private ContactMetaData contact;
	
	/**
	 * Sole ctor
	 * @param contact Result of <code>getContactById()</code> API function call 
	 */
	public GetContactByIdResultEvent(ContactMetaData contact) {
		this.contact = contact;
	}

	public ContactMetaData getContact() {
		return contact;
	}
	
	@Override
	public String toString() {
		return "GetContactByIdResultEvent [contact=" + contact
				+ ", toString()=" + super.toString() + "]";
	}
}
