package com.selrira.ui.utils.biometric.callbacks;

/**
 * Base for biometric listeners: success is shared, and failure reporting lives in subinterfaces.
 */
public interface BiometricCallback {

    void onBiometricSuccess();

}
