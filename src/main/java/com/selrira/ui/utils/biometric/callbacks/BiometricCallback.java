package com.selrira.ui.utils.biometric.callbacks;

/**
 * Base for biometric listeners: cancelling is shared, and the other outcomes live in subinterfaces.
 */
public interface BiometricCallback {

    void onBiometricCanceled();

}
