/*
 * Carries a data array and a signature array as one event; both are held by reference and returned
 * as given.
 */
package com.selrira.wrapper.events;

public class SignDataResultEvent extends EventFrameworkEvent {

    private byte[] signedData;
    private byte[] signature;

    public SignDataResultEvent(byte[] signedData, byte[] signature) {
        this.signedData = signedData;
        this.signature = signature;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getSignedData() {
        return signedData;
    }

    @Override
    public String toString() {
        // Prints only the two lengths, each 0 when null, so neither the data nor the signature
        // appears in log output.
        return "SignDataResultEvent [signedData.length=" + (signedData != null
          ? signedData.length
          : 0) + ", signature.length=" + (signature != null
          ? signature.length
          : 0) + ", toString()=" + super.toString() + "]";
    }

}
