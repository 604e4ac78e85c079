/*
 * Callbacks a PIN screen uses to report user actions, from submitting a PIN for a user to the
 * fingerprint-related choices.
 */
package com.selrira.ui.screen.pin;

import com.selrira.ui.data.model.KsUserIdentifier;

public interface PinScreenCallbacks {

    void onPinSubmitted(KsUserIdentifier user, String pin);

    void onCancel();

    void onForgotPin();

    void onRetry();

    void onPinReset();

    void onFingerprintCanceled();

    void onGoToFingerprintSettings();

}
