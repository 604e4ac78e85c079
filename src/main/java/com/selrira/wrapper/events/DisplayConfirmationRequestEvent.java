package com.selrira.wrapper.events;

/**
 * Holds the text and the timer value to show while a confirmation is pending.
 */
public class DisplayConfirmationRequestEvent extends EventFrameworkEvent {
	/**
	 * The transaction information to be displayed.
	 */
	private String transactionInformation;
	
	/**
	 * The timer value to be displayed while waiting for confirmation
	 */
	private int timerValue;

	/**
	 * Sole ctor
	 * @param transactionInformation The transaction information to be displayed.
	 * @param timerValue The timer value to be displayed while waiting for confirmation
	 */
	public DisplayConfirmationRequestEvent(String transactionInformation, int timerValue) {
		super();
		
		this.transactionInformation = transactionInformation;
		// The timer value is not range checked, so zero or negative values pass through unchanged.
		this.timerValue = timerValue;
	}

	public int getTimerValue() {
		return timerValue;
	}
	public String getTransactionInformation() {
		return transactionInformation;
	}

	@Override
	public String toString() {
		return "DisplayConfirmationRequestEvent [transactionInformation="
				+ transactionInformation + ", timerValue=" + timerValue
				+ ", toString()=" + super.toString() + "]";
	}
}
