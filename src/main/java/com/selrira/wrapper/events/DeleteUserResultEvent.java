/*
 * Result event for deleting a user, carrying only the status type passed up to
 * AbstractStatusEvent.
 */
package com.selrira.wrapper.events;

public class DeleteUserResultEvent extends AbstractStatusEvent {
	/**
	 * Sole ctor.
	 * @param type Result type
	 */
	public DeleteUserResultEvent(StatusType type) {
		super(type);
	}

	@Override
	public String toString() {
		return "DeleteUserResultEvent [toString()=" + super.toString() + "]";
	}
}
