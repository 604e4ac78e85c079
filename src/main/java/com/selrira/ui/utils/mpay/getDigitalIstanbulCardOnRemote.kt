/*
 * Obtains an authorization code, requests the digital card with it, and returns the card number
 * and expiry date as DigitalCardInfo, or null. Every outcome after the remote call is logged as a
 * "fetch_digital_card_from_belbim" analytics event.
 */
package com.selrira.ui.utils.mpay

import android.os.Bundle
import com.selrira.mpay.model.digitalcard.DigitalCardInfo
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.utilities.analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getDigitalIstanbulCardOnRemote(
    requestToken: String
): DigitalCardInfo? {
    // A missing authorization code returns before any request is made, so no analytics event is
    // logged for this case.
    val authCode = MPayManager.fetchAuthorizationCodeFor() ?: return null

    val response = MPayRemoteRequestUtility.getDigitalCardInstance(authCode, requestToken)
    val params = Bundle()

    return if (MPayManager.isDigitalCardResponseValidFor(response)) {
        params.putBoolean("isSuccessful", true)
        // Both conditions must pass, so a responseCode of "0" with an empty card number still
        // yields null.
        if (isEmptyValue(response.digitalCardResponse!!.digitalCardNumber) || (response.digitalCardResponse!!.responseCode != "0")) {
            params.putBoolean("isDigitalCardAccessible", false)
            params.putString(
                "errorMessage",
                response.digitalCardResponse!!.responseDescription
            )
            error(
                "Cannot get digital istanbul card, reason: ${response.digitalCardResponse!!.responseDescription}",
                "getDigitalIstanbulCardOnRemote",
                "MPayManager"
            )
            null
        } else {
            params.putBoolean("isDigitalCardAccessible", true)
            DigitalCardInfo(
                response.digitalCardResponse!!.digitalCardNumber,
                response.digitalCardResponse!!.cardExpiryDate
            )
        }
    } else {
        params.putBoolean("isSuccessful", false)
        params.putString(
            "errorCode",
            response.exception?.shortErrorCode ?: ""
        )
        null
    }.also {
        AnalyticsLogger().logEvent("fetch_digital_card_from_belbim", params)
    }
}
