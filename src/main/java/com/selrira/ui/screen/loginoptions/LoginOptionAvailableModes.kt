/*
 * Maps a login-mode string to a constant by exact comparison, so the combined mode matches only
 * that pipe-joined text in that order, and anything else gives UNKNOWN.
 */
package com.selrira.ui.screen.loginoptions

import androidx.annotation.Keep

@Keep
enum class LoginOptionAvailableModes(val value: String) {
    UNKNOWN("unknown"),
    ALL("all"),
    BIOMETRIC_PASSWORD("biometricAuthentication|passwordAuthentication"),
    PASSWORD("passwordAuthentication");

    companion object {
        fun fromValue(value: String): LoginOptionAvailableModes {
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
