package com.selrira.wrapper.events;

/**
 * Request for the device information of the user or local contact given by userIdentifier, stored
 * by reference.
 */
public class GetDeviceInformationEvent extends EventFrameworkEvent {
	/**
	 * ID of the user
	 */
	private UserIdentifier userIdentifier;

	/**
	 * Sole ctor
	 * @param userIdentifier ID of the user/local contact
	 */
	public GetDeviceInformationEvent(UserIdentifier userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	/**
	 * Getter
	 * @return ID of the user
	 */
	public UserIdentifier getUserIdentifier() {
		return userIdentifier;
	}
	
	@Override
	public String toString() {
		return "GetDeviceInformationEvent [userIdentifier=" + userIdentifier
				+ ", toString()=" + super.toString() + "]";
	}
}
