/*
 * Ties an AES key kept in the Android keystore to a biometric prompt, so data is encrypted or
 * decrypted only after the user authenticates. authenticateWithPin stores the PIN bytes, creates
 * the key, readies an encrypting cipher whose new IV it records, and shows the prompt.
 * authenticate stores a ciphertext and its IV, then readies a decrypting cipher with that IV and
 * shows the prompt. Both run the same checks first: API 23 or later, a secure lock screen, and
 * strong biometrics. The cipher, IV and data are shared through mutable fields and handed to
 * BiometricCryptoCallback, which receives the prompt result.
 */
package com.selrira.ui.utils.biometric

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.core.content.ContextCompat
import com.selrira.mpower.app.R
import com.selrira.ui.utils.biometric.callbacks.BiometricCryptoCallback
import com.selrira.ui.utils.biometric.callbacks.BiometricCryptoListener
import com.selrira.ui.utils.biometric.callbacks.BiometricErrorListener
import com.selrira.ui.utils.extensions.logDebug
import com.selrira.ui.utils.extensions.logWarning
import com.selrira.uihelper.extensions.runOnUiThread
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class BiometricCrypto {

    companion object {
    }

    /**
     * Set by whichever setup method ran last, only to check whether the lock screen is secure.
     */
    private var keyguardManager: KeyguardManager? = null
    /**
     * Obtained and loaded again in generateKey and initCipher rather than kept between calls.
     */
    private var keyStore: KeyStore? = null
    /**
     * The most recently initialized cipher, wrapped in the CryptoObject so the prompt can unlock
     * it.
     */
    private var cipher: Cipher? = null
    /**
     * Holds the PIN bytes in the encrypt flow and the caller's ciphertext in the decrypt flow,
     * then goes to the callback.
     */
    private var encryptedData: ByteArray? = null
    /**
     * Supplied by the caller when decrypting; filled in by initCipher from the cipher's parameters
     * when encrypting.
     */
    private var iv: ByteArray? = null
    private val keyStoreProvider = "AndroidKeyStore"
    /**
     * generateKey and initCipher use this same alias, so the key created for encryption is the one
     * looked up for decryption.
     */
    private val keyAlias = "com.selrira.fingerprint"

    /**
     * Builds a new AES/CBC/PKCS7 cipher and initializes it with the key stored under keyAlias.
     * Decrypt mode needs iv to be set beforehand, because CBC decryption must use the same IV as
     * encryption. Encrypt mode lets the provider choose the IV and copies it back into iv, so it
     * can be kept with the ciphertext.
     */
    private fun initCipher(opmode: Int): Boolean {
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        keyStore = KeyStore.getInstance(keyStoreProvider)

        keyStore?.let {
            logDebug(this, "Keystore = $it", "On BiometricCrypto [-] cipherInit")
        }


        keyStore?.run {
            // The Android keystore must be loaded, with a null parameter, before its entries can
            // be read.
            load(null)
            // If no key exists under the alias, getKey returns null and this cast throws instead
            // of returning.
            val key = getKey(keyAlias, null) as SecretKey
            if (opmode == Cipher.DECRYPT_MODE) {
                val params = IvParameterSpec(iv!!)
                cipher?.init(opmode, key, params)
            } else {
                cipher?.init(opmode, key)
                // Pulls the IV the cipher chose out of its parameters; the decrypt flow needs it
                // later.
                iv = cipher?.parameters?.getParameterSpec(IvParameterSpec::class.java)
                    ?.let { iv ->
                        iv.iv
                    }
            }
            return true
        }
        return true
    }


    /**
     * Creates an AES key in the Android keystore under keyAlias. The key is limited to encrypt and
     * decrypt with CBC and PKCS7 padding, which matches the transformation in initCipher.
     */
    @SuppressLint("NewApi")
    private fun generateKey() {
        keyStore = KeyStore.getInstance(keyStoreProvider)
        val keyGenerator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStoreProvider)

        keyStore!!.load(null)

        // KeyGenParameterSpec exists only from API 23. Both setup methods return before this point
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)     // Key is usable only after the user has authenticated
                    .build()
            )
        } else {
            logWarning(
                this,
                "Wrong Android version, at least api 23 is required",
                "On BiometricCrypto [-] generateKey"
            )
        }
        keyGenerator.generateKey()
    }


    /**
     * Setup for the encrypt side: check prerequisites, generate a key, initialize the cipher for
     * encryption, and show the prompt. Lock-screen and enrollment problems go to the listener as
     * codes -2 and -1. True means the prompt was requested; the outcome arrives later on the
     * callback. encryptedData must already be set, as authenticateWithPin does.
     */
    private fun setupBiometricAuthentication(
        activity: AppCompatActivity,
        callback: BiometricCryptoListener
    ): Boolean {
        if (activity == null || callback == null) {
            logWarning(
                this, "" +
                        "Required parameters must not null, " +
                        "Aborting Authentication. context: $activity, callback: $callback",
                "On BiometricCrypto [-] setupAuthentication"
            )
            return false
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            logWarning(
                this, "Wrong Android version, at least api 23 is required",
                "On BiometricCrypto [-] setupAuthentication"
            )
            return false
        }
        keyguardManager =
            activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (!keyguardManager!!.isKeyguardSecure) {
            logWarning(
                this, "Lock screen security not enabled in Settings",
                "On BiometricCrypto [-] setupAuthentication"
            )
            callback.onCryptoError(-2, "Make sure that screen lock is enabled")
            return false
        }

        // Only hardware and enrollment errors stop here. Any other status, including unknown, goes
        // on to key generation.
        when (BiometricUtils.getAuthenticationStatus(activity.applicationContext)) {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                logWarning(
                    this, "No biometric hardware available",
                    "On BiometricCrypto [-] setupAuthentication"
                )
                return false
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                logWarning(
                    this, "Register at least one biometric in Settings",
                    "On BiometricCrypto [-] setupAuthentication"
                )
                callback.onCryptoError(
                    -1,
                    activity.getString(R.string.ks_ast_015_login_view_fingerprint_atleastone)
                )
                return false
            }
        }
        // The key has to exist before initCipher looks it up by alias.
        generateKey()
        if (initCipher(Cipher.ENCRYPT_MODE)) {
            showPrompt(
                activity,
                CryptoObject(cipher!!),
                BiometricCryptoCallback(callback, cipher!!, iv!!, encryptedData!!)
            )
            return true
        } else {
            logWarning(
                this, "Error while initialize cipher",
                "On BiometricCrypto [-] setupAuthentication"
            )
            return false
        }
    }

    /**
     * Posts to the UI thread and shows a BiometricPrompt tied to the given CryptoObject. The
     * callback runs on the main executor, and the prompt texts come from string resources.
     */
    private fun showPrompt(
        activity: AppCompatActivity,
        crypto: CryptoObject,
        callback: BiometricPrompt.AuthenticationCallback
    ) = runOnUiThread {
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(
            BiometricUtils.buildPromptInfo(
                activity.getString(R.string.ks_ast_015_login_dialog_fingerprint_title),
                activity.getString(R.string.ks_ast_015_login_dialog_fingerprint_text),
                activity.getString(R.string.ks_ast_015_login_view_fingerprint_cancel)
            ),
            crypto
        )
    }

    /**
     * Setup for the decrypt side, with the same checks as setupBiometricAuthentication. It reports
     * failures only through the log and a false return, and it reuses the existing key instead of
     * generating one.
     */
    private fun startAuthentication(
        activity: AppCompatActivity,
        callback: BiometricErrorListener
    ): Boolean {
        if (activity == null || callback == null) {
            logWarning(
                this, "Required parameters must not null, " +
                        "Aborting Authentication. activity: $activity, callback: $callback",
                "On BiometricCrypto [-] startAuthentication"
            )
            return false
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            logWarning(
                this, "Wrong Android version, at least api 23 is required",
                "On BiometricCrypto [-] startAuthentication"
            )
            return false
        }
        keyguardManager =
            activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (!keyguardManager!!.isKeyguardSecure) {
            logWarning(
                this, "Lock screen security not enabled in Settings",
                "On BiometricCrypto [-] startAuthentication"
            )
            return false
        }

        when (BiometricUtils.getAuthenticationStatus(activity.applicationContext)) {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                logWarning(
                    this, "No fingerprint hardware available",
                    "On BiometricCrypto [-] startAuthentication"
                )
                return false
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                logWarning(
                    this, "Register at least one fingerprint in Settings",
                    "On BiometricCrypto [-] startAuthentication"
                )
                return false
            }
        }

        // Relies on authenticate having stored iv and encryptedData first; both are read with !!
        // below.
        if (initCipher(Cipher.DECRYPT_MODE)) {
            showPrompt(
                activity,
                CryptoObject(cipher!!),
                BiometricCryptoCallback(callback, cipher!!, iv!!, encryptedData!!)
            )

            return true
        } else {
            logWarning(
                this, "Error while initialize cipher",
                "On BiometricCrypto [-] startAuthentication"
            )
            return false
        }
    }

    /**
     * ciphertext and its IV iv both come from an earlier encrypt flow. They are cleared
     * on failure so no stale data is kept.
     */
    fun authenticate(
        activity: AppCompatActivity,
        callback: BiometricErrorListener,
        ciphertext: ByteArray,
        iv: ByteArray
    ): Boolean {
        // Stored before startAuthentication because initCipher and the callback read these fields.
        encryptedData = ciphertext
        this.iv = iv
        return if (!startAuthentication(activity, callback)) {
            logWarning(
                this, "Error while initialize biometric api", "On BiometricCrypto [-] authenticate"
            )
            encryptedData = null
            this.iv = null
            false
        } else {
            true
        }
    }

    /**
     * Entry point for encryption: the PIN's bytes (UTF-8, Kotlin's default for toByteArray) become
     * the plaintext that is encrypted after the user authenticates.
     */
    fun authenticateWithPin(
        activity: AppCompatActivity,
        pin: String,
        callback: BiometricCryptoListener
    ): Boolean {
        // A blank PIN, whether empty or only whitespace, is logged and rejected before the
        // keystore is touched.
        return if (pin.isNotBlank()) {
            encryptedData = pin.toByteArray()
            if (setupBiometricAuthentication(activity, callback)) {
                true
            } else {
                logWarning(
                    this,
                    "Error while initialize biometric api",
                    "On BiometricCrypto [-] setupAuthentication"
                )
                false
            }
        } else logWarning(
            this, "Required parameters must not null, " +
                    "Aborting Authentication. Context: $activity, Pin: $pin, Callback: $callback",
            "On BiometricCrypto [-] setupAuthentication"
        ).let { false }
    }
}
