/*
 * Checks whether the device can authenticate the user and builds the prompt settings for doing so.
 * The prompt and the capability check both use the same pair of authenticators, weak biometrics or
 * the device credential, so a device with no enrolled biometric can still pass through its PIN,
 * pattern or password.
 */
package com.selrira.mprofile.biometric

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt

class BiometricHelper {
    companion object {
        /**
         * Because DEVICE_CREDENTIAL is allowed, the androidx builder requires that no negative
         * button text is set, so none is set here.
         */
        fun createPromptInfo(title: CharSequence, description: CharSequence) = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setDescription(description)
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()

        /**
         * Reads the keyguard state from the activity's system service; the result is true only
         * when a secure lock is set.
         */
        fun isDeviceSecure(activity: Activity): Boolean {
            val keyguardMgr = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            return keyguardMgr.isKeyguardSecure
        }

        fun canAuthenticate(context: Context): Boolean {
            // True for every result except missing or unavailable hardware, including when no
            // biometric is enrolled.
            val result = BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            return result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && result != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
        }
    }
}
