package com.selrira.wrapper.events;

import java.util.Arrays;

/**
 * Result of a decrypt request. The status comes from the superclass; the plain data and the
 * OpenSSL code are stored exactly as given.
 */
public class DecryptDataResultEvent extends AbstractStatusEvent {
	/**
	 * Plain data
	 */
	private byte[] decryptedData;
	
	/**
	 * Optional OpenSSL error code as integer.
	 * If this error code is set, the internal used OpenSSL library returned an error.
	 */
	private long opensslErrorCode;
	
	/**
	 * Sole ctor
	 * @param type Result type
	 * @param decryptedData Plain data
	 * @param opensslErrorCode Optional OpenSSL error code as integer
	 */
	public DecryptDataResultEvent(StatusType type, byte[] decryptedData, long opensslErrorCode) {
		super(type);
		
		// The array is kept by reference, so later changes made by the caller show through
		// getDecryptedData().
		this.decryptedData = decryptedData;
		
		this.opensslErrorCode = opensslErrorCode;
	} 

	public byte[] getDecryptedData() {
		return decryptedData;
	}

	public long getOpensslErrorCode() {
		return opensslErrorCode;
	}

	@Override
	public String toString() {
		// Prints only the length of the plain data, or "null" when no array was given.
		return "DecryptDataResultEvent [decryptedData="
				+ (decryptedData == null ? "null" : decryptedData.length + " bytes") + ", opensslErrorCode="
				+ opensslErrorCode + ", toString()=" + super.toString() + "]";
	}
}
