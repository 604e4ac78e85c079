/*
 * Reports biometric crypto outcomes: success passes the ciphered data with its IV bytes, while
 * plain failure and coded errors have their own methods.
 */
package com.selrira.ui.utils.biometric.callbacks;

public interface BiometricCryptoListener extends BiometricCallback {

    void onCryptoSuccess(byte[] cipheredData, byte[] ivBytes);

    void onCryptoFailed();

    void onCryptoError(int errorCode, CharSequence errorString);
}
