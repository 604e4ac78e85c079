/*
 * Adds two events to the inherited native command callback: a login request and a biometric login
 * response.
 */
package com.selrira.ui.screen.webview.webappsdk.weblogin;

import androidx.annotation.NonNull;

import com.selrira.webappsdk.model.UpdateBiometricResult;

public interface WebLoginListener extends WebLoginCallback {

    void onLoginRequested();

    void onLoginResponse(@NonNull UpdateBiometricResult biometricResult);
}
