package com.selrira.wrapper.events;

/**
 * Request for the details of the contact described by metaData; the object is kept by reference.
 */
public class GetContactDetailsEvent extends EventFrameworkEvent {
	/**
	 * Contact's meta data
	 */
	private ContactMetaData metaData;
	
	/**
	 * Sole ctor
	 * @param metaData Contact's meta data
	 */
	public GetContactDetailsEvent(ContactMetaData metaData) {
		this.metaData = metaData;
	}
	
	/**
	 * Getter
	 * @return Meta data of the contact
	 */
	public ContactMetaData getMetaData() {
		return metaData;
	}

	@Override
	public String toString() {
		return "GetContactDetailsEvent [metaData=" + metaData
				+ ", toString()=" + super.toString() + "]";
	}
}
