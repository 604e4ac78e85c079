/*
 * Links each login-option string to the radio button id that shows it, with lookups in both
 * directions. Input that matches nothing gives UNKNOWN.
 */
package com.selrira.ui.screen.loginoptions

import androidx.annotation.IdRes
import androidx.annotation.Keep

import app.core.ui.R

@Keep
enum class LoginOptionType(val value: String, @param:IdRes val optionResId: Int) {
    UNKNOWN("", -1),
    NO_AUTH("noAuthentication", -1),
    BIOMETRIC_AUTH("biometricAuthentication", R.id.radio_button_login_options_biometric_authentication),
    PASSWORD_AUTH("passwordAuthentication", R.id.radio_button_login_options_password_authentication);

    companion object {
        /**
         * A null value matches no constant's value, so it also yields UNKNOWN.
         */
        fun fromValue(value: String?): LoginOptionType {
            return values().find {it.value == value} ?: UNKNOWN
        }

        /**
         * UNKNOWN and NO_AUTH share -1, so looking up -1 returns UNKNOWN, the first match in
         * declaration order.
         */
        fun fromOptionResId(@IdRes optionResId: Int): LoginOptionType {
            return values().find {it.optionResId == optionResId} ?: UNKNOWN
        }
    }
}
