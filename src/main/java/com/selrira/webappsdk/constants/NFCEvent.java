/*
 * Holds the one NFC event name, returned by getValue, for starting to read a card.
 */
package com.selrira.webappsdk.constants;

public enum NFCEvent {
	EVENT_KS_START_READING_CARD("KsUiStartReadingNFC");


	private final String value;

	NFCEvent(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
