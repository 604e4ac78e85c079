package com.selrira.wrapper.events;

/**
 * Result of a displayed confirmation request.
 */
public class DisplayConfirmationResultEvent extends AbstractStatusEvent {
	/**
	 * Sole ctor
	 * @param type Result type
	 */
	public DisplayConfirmationResultEvent(StatusType type) {
		// Only the status type is carried; there is no payload.
		super(type);
	}

	@Override
	public String toString() {
		return "DisplayConfirmationResultEvent [toString()=" + super.toString()
				+ "]";
	}
}
