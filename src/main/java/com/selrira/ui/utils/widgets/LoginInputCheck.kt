/*
 * Validates a login PIN and maps the result to a localized alert message. The static checkInput
 * needs no Context and rejects only a null or empty PIN, while getMessageForResult uses the
 * constructor's Context to look up the string for a result.
 */
package com.selrira.ui.utils.widgets

import android.content.Context
import com.selrira.mpower.app.R
import com.selrira.ui.utils.extensions.error

class LoginInputCheck (

    private var context: Context
) {


    enum class LoginInputCheckResult { kValid, kPinEmpty
    }

    companion object {
        fun checkInput(pin: String?): LoginInputCheckResult {

            val isValid = !pin.isNullOrEmpty()

            return if(isValid) {
                LoginInputCheckResult.kValid
            } else {
                LoginInputCheckResult.kPinEmpty
            }
        }
    }


    fun getMessageForResult(result: LoginInputCheckResult?): String? {
        return when (result) {
            // A null result is logged and yields null instead of a message.
            null -> {
                error(this, "given LoginInputCheckResult is null", "getErrorDialogMessageForResult", "LoginInputCheck")
                null
            }
            LoginInputCheckResult.kValid ->  context.getString(R.string.ks_ast_015_login_view_alert_input_valid)
            LoginInputCheckResult.kPinEmpty ->  context.getString(R.string.ks_ast_015_login_view_alert_input_pinempty)
        }
    }

}
