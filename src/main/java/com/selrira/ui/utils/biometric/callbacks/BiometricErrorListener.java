/*
 * Adds failure, coded error and informational message outcomes to the shared biometric cancel
 * callback.
 */
package com.selrira.ui.utils.biometric.callbacks;

import androidx.annotation.NonNull;

public interface BiometricErrorListener extends BiometricCallback {

    void onBiometricFailed();

    void onBiometricError(int errorCode, CharSequence errorString);

    void onBiometricInfo(@NonNull String message);
}
