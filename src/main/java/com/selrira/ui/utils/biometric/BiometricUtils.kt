/*
 * Static helpers around androidx.biometric. One method asks whether strong biometrics can
 * authenticate and maps any exception to the unknown status. Another builds the prompt settings,
 * and two more turn the status into yes-or-no answers for support and readiness. BiometricCrypto
 * uses the status check and the prompt builder.
 */
package com.selrira.ui.utils.biometric

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.selrira.ui.utils.extensions.debug

class BiometricUtils {

    companion object {

        /**
         * Returns a BiometricManager status code for BIOMETRIC_STRONG. An exception is logged and
         * reported as BIOMETRIC_STATUS_UNKNOWN, so callers always get a code.
         */
        fun getAuthenticationStatus(context: Context): Int {
            return try {
                BiometricManager.from(context)
                    .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)

            } catch (e: Exception) {
                debug(
                    this, "Failed to look for authenticate $e",
                    "canAuthenticate", "BiometricManager"
                )
                BiometricManager.BIOMETRIC_STATUS_UNKNOWN
            }
        }

        /**
         * The negative button text is required here, because the builder rejects a prompt that has
         * neither negative text nor a device-credential fallback.
         */
        fun buildPromptInfo(
            title: CharSequence,
            description: CharSequence,
            negativeButtonText: CharSequence
        ): BiometricPrompt.PromptInfo {
            return BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setDescription(description)
                .setNegativeButtonText(negativeButtonText)
                .build()
        }

        @SuppressLint("InlinedApi")
        fun isBiometricSupported(context: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val biometricStatus = getAuthenticationStatus(context)
                if (biometricStatus == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE || biometricStatus == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                    return false
                }
                return true
            }
            return false
        }


        @SuppressLint("InlinedApi")
        fun isBiometricReady(context: Context): Boolean {
            val biometricStatus = getAuthenticationStatus(context)
            return biometricStatus == BiometricManager.BIOMETRIC_SUCCESS
        }

    }

}
