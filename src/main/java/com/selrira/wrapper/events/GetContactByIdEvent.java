package com.selrira.wrapper.events;

/**
 * Request for one contact, identified by userId and ecoId.
 */
public class GetContactByIdEvent extends EventFrameworkEvent {
	/**
	 * UserIdentifier userId
	 */
	private String userId;
	
	/**
	 * UserIdentifier ecoId
	 */
	private String ecoId;
	
	/**
	 * Sole ctor
	 * @param userId UserIdentifier userId
	 * @param ecoId UserIdentifier ecoId
	 */
	public GetContactByIdEvent(String userId, String ecoId) {
		// Neither id is checked, so null or empty strings are kept as given.
		this.userId = userId;
		this.ecoId = ecoId;
	}

	/**
	 * Getter
	 * @return ecoId
	 */
	public String getEcoId() {
		return ecoId;
	}

	/**
	 * Getter
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "GetContactByIdEvent [userId=" + userId + ", ecoId=" + ecoId
				+ ", toString()=" + super.toString() + "]";
	}
}
