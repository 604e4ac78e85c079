package com.selrira.wrapper.events;

/**
 * Result holding the details of one contact; the ContactData object is stored and returned as is.
 */
public class GetContactDetailsResultEvent extends EventFrameworkEvent {
	/**
	 * Details of a contact
	 */
	private ContactData contactDetails;

	/**
	 * Sole ctor
	 * @param contactDetails Details of a contact
	 */
	public GetContactDetailsResultEvent(ContactData contactDetails) {
		super();
		
		this.contactDetails = contactDetails;
	}

	public ContactData getContactDetails() {
		return contactDetails;
	}

	@Override
	public String toString() {
		return "GetContactDetailsResultEvent [contactDetails="
				+ contactDetails + ", toString()=" + super.toString() + "]";
	}
}
