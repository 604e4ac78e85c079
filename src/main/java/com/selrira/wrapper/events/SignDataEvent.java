/*
 * Carries a byte array as an event; the array is stored and returned by reference, without
 * copying.
 */
package com.selrira.wrapper.events;

public class SignDataEvent extends EventFrameworkEvent {

    private byte[] dataToSign;

    public SignDataEvent(byte[] dataToSign) {
        this.dataToSign = dataToSign;
    }

    public byte[] getDataToSign() {
        return dataToSign;
    }

    @Override
    public String toString() {
        // Logs only the length, 0 for null, so the bytes never reach the string.
        return "SignDataEvent [dataToSign.length=" + (dataToSign != null
          ? dataToSign.length
          : 0) + ", toString()=" + super.toString() + "]";
    }

}
