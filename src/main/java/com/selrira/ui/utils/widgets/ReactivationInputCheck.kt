/*
 * Validates an activation code and maps the result to a localized message. The static checkCode
 * needs no Context and runs its checks in order, so an empty code reports empty before its length
 * is tested. getMessageForResult needs the Context passed to the constructor.
 */
package com.selrira.ui.utils.widgets

import android.content.Context
import com.selrira.mpower.app.R

class ReactivationInputCheck(private var context: Context) {

    companion object {

        fun checkCode(activationCode: String?): ReactivationInputCheckResult {
            if (activationCode.isNullOrEmpty())
                return ReactivationInputCheckResult.kActivationCodeEmpty

            // Only length is checked here, so "12345" is too short and "123456" is valid whatever
            // its characters.
            if (activationCode.length < 6)
                return ReactivationInputCheckResult.kActivationCodeTooShort

            return ReactivationInputCheckResult.kValid
        }
    }

    enum class ReactivationInputCheckResult {
        kValid, kActivationCodeEmpty, kActivationCodeTooShort
    }

    fun getMessageForResult(result: ReactivationInputCheckResult?): String? {
        return when (result) {

            ReactivationInputCheckResult.kValid -> context.getString(R.string.ks_ast_007_reactivation_useridactivationcodeview_alert_input_valid)
            ReactivationInputCheckResult.kActivationCodeEmpty -> context.getString(R.string.ks_ast_007_reactivation_useridactivationcodeview_alert_input_empty)
            ReactivationInputCheckResult.kActivationCodeTooShort -> context.getString(R.string.ks_ast_007_reactivation_useridactivationcodeview_alert_input_short)
            else -> null
        }
    }
}
