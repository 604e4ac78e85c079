package com.selrira.wrapper.events;

/**
 * Holds a message and its type; both are stored without checks and may be null.
 */
public class DisplayMessageEvent extends EventFrameworkEvent {
	/**
	 * The messages type
	 */
	private MessageType messageType;

	/**
	 * The content of the message
	 */
	private String messageInformation;
	
	/**
	 * Sole ctor
	 * @param messageType The messages type
	 * @param messageInformation The content of the message
	 */
	public DisplayMessageEvent(MessageType messageType, String messageInformation) {
		super();
		
		this.messageType = messageType;
		this.messageInformation = messageInformation;
	}

	public String getMessageInformation() {
		return messageInformation;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	@Override
	public String toString() {
		// The full message text goes into the log string.
		return "DisplayMessageEvent [messageType=" + messageType
				+ ", messageInformation=" + messageInformation
				+ ", toString()=" + super.toString() + "]";
	}
}
