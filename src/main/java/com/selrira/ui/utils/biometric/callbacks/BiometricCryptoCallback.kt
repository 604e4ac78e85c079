/*
 * Connects the outcomes of a BiometricPrompt to an app listener, and runs the supplied Cipher over
 * the stored content only after the user has authenticated. Each of the three prompt callbacks
 * logs the event and then dispatches on the listener's runtime type. A BiometricCryptoListener
 * receives the raw result bytes together with the IV. A BiometricErrorListener receives a UTF-8
 * string, or plain failure and error calls. BiometricCryptoListener is checked first, so it wins
 * if the listener implements both.
 */
package com.selrira.ui.utils.biometric.callbacks

import androidx.biometric.BiometricPrompt
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher

/**
 * Callback to receive authentication callback.
 * @param callback BiometricCallback this parameter has to be any implementation of the BiometricCallback interface, [BiometricCryptoListener, BiometricErrorListener].
 * @param mCipher Cipher used for the cryptographic operation on [mContent] once authentication succeeded.
 * @param mIv ByteArray initialization vector handed to a [BiometricCryptoListener] together with the result.
 * @param mContent ByteArray data processed by [mCipher].
 */

class BiometricCryptoCallback(
    private val callback: BiometricCallback,
    private val mCipher: Cipher,
    private val mIv: ByteArray,
    private val mContent: ByteArray
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        warn("Authentication error errorCode -> $errorCode errString -> $errString", "setupAuthentication [-] onAuthenticationError", tagSuffix = "BiometricCrypto")

        // A user cancel and the negative button both count as an abort and reach
        // onBiometricCanceled for any listener. Every other code goes to the type-specific error
        // method, and a listener that implements neither interface hears nothing.
        when (errorCode) {
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_NEGATIVE_BUTTON
            -> {
                warn("Biometric authentication aborted", "setupAuthentication [-] onAuthenticationError", tagSuffix = "BiometricCrypto")
                callback.onBiometricCanceled()
            }
            else -> {
                if (callback is BiometricCryptoListener) {
                    callback.onCryptoError(errorCode, errString)
                } else if (callback is BiometricErrorListener) {
                    callback.onBiometricError(errorCode, errString)
                }
            }
        }
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        debug("Authentication failed", "On BiometricCrypto [-] setupAuthentication [-] onAuthenticationFailed")

        if (callback is BiometricCryptoListener) {
            callback.onCryptoFailed()
        } else if (callback is BiometricErrorListener) {
            callback.onBiometricFailed()
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        try {
            // doFinal is deferred to this point so the whole content is processed only after
            // verification. Whether this encrypts or decrypts depends on how mCipher was
            // initialised by the caller.
            val data = mCipher.doFinal(mContent)

            if (callback is BiometricCryptoListener) {
                callback.onCryptoSuccess(data, mIv)
            } else if (callback is BiometricErrorListener) {
                // The string listener gets the result decoded as UTF-8, so this path assumes the
                // processed bytes are text.
                callback.onBiometricInfo(String(data, StandardCharsets.UTF_8))
            }
        } catch (e: Exception) {
            debug("Error while encrypt user credentials, ${e.message}", "On BiometricCrypto [-] setupAuthentication [-] onAuthenticationSucceeded")
            if (callback is BiometricCryptoListener) {
                callback.onCryptoFailed()
            } else if (callback is BiometricErrorListener) {
                callback.onBiometricFailed()
            }
        }
    }
}
