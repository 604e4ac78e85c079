package com.selrira.wrapper.events;

/**
 * Both values are stored without checks, so either may be null when read back.
 */
public class DisplayConfirmationEvent extends EventFrameworkEvent {
	/**
	 * Type of the confirmation
	 */
	private ConfirmationType confirmationType;

	/**
	 * Displayed data
	 */
	private String displayData;
	
	/**
	 * Sole ctor
	 * @param confirmationType Type of the confirmation
	 * @param displayData Displayed data
	 */
	public DisplayConfirmationEvent(ConfirmationType confirmationType, String displayData) {
		super();
		
		this.confirmationType = confirmationType;
		this.displayData = displayData;
	}

	public ConfirmationType getConfirmationType() {
		return confirmationType;
	}

	public String getDisplayData() {
		return displayData;
	}

	@Override
	public String toString() {
		// The full display text goes into the log string.
		return "DisplayConfirmationEvent [confirmationType="
				+ confirmationType + ", displayData=" + displayData
				+ ", toString()=" + super.toString() + "]";
	}
}
