/*
 * Provides three static helpers for biometric or device-credential sign-in: one builds prompt
 * settings, one asks the keyguard whether a screen lock is set, and one asks BiometricManager
 * whether authentication can run. The prompt and the capability check use the same authenticator
 * set (weak biometrics or the device PIN, pattern or password), so a true canAuthenticate matches
 * what the prompt accepts.
 */
package app.biometric

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt

class BiometricHelper {
    companion object Checks {
        fun createPromptInfo(
            title: CharSequence,
            description: CharSequence
        ): BiometricPrompt.PromptInfo {
            // No negative button text is set, because the library rejects a cancel button when
            // DEVICE_CREDENTIAL is allowed.
            return BiometricPrompt.PromptInfo
                .Builder()
                .setTitle(title)
                .setDescription(description)
                .setAllowedAuthenticators(
                    BiometricManager.Authenticators.BIOMETRIC_WEAK
                            or BiometricManager.Authenticators.DEVICE_CREDENTIAL
                )
                .build()
        }

        fun isDeviceSecure(activity: Activity): Boolean {
            val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            return keyguardManager.isKeyguardSecure
        }

        fun canAuthenticate(context: Context): Boolean {
            val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK or
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL

            val result = BiometricManager.from(context).canAuthenticate(authenticators)
            // Only BIOMETRIC_SUCCESS gives true; every other result, including nothing enrolled,
            // counts as unable.
            return result == BiometricManager.BIOMETRIC_SUCCESS
        }
    }
}
