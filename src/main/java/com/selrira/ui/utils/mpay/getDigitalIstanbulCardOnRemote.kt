package com.selrira.ui.utils.mpay

import android.os.Bundle
import com.selrira.mpay.model.digitalcard.DigitalCardInfo
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.utilities.analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Returns null when there is no authorization code, when the response is invalid, or when the card
 * data is unusable.
 */
internal suspend fun CoroutineScope.getDigitalIstanbulCardOnRemote(
    requestToken: String
): DigitalCardInfo? {
    // Returning here skips the analytics event.
    val authCode = MPayManager.fetchAuthorizationCodeFor() ?: return null

    val param = MPayRemoteRequestUtility.getDigitalCardInstance(authCode, requestToken)
    val events = Bundle()

    return if (MPayManager.isDigitalCardResponseValidFor(param)) {
        events.putBoolean("isSuccessful", true)
        // Success needs both a non-empty card number and response code "0"; either failing yields
        // null.
        if (isEmptyValue(param.digitalCardResponse!!.digitalCardNumber) || (param.digitalCardResponse!!.responseCode != "0")) {
            events.putBoolean("isDigitalCardAccessible", false)
            events.putString(
                "errorMessage",
                param.digitalCardResponse!!.responseDescription
            )
            error(
                "Cannot get digital istanbul card, reason: ${param.digitalCardResponse!!.responseDescription}",
                "getDigitalIstanbulCardOnRemote",
                "MPayManager"
            )
            null
        } else {
            events.putBoolean("isDigitalCardAccessible", true)
            DigitalCardInfo(
                param.digitalCardResponse!!.digitalCardNumber,
                param.digitalCardResponse!!.cardExpiryDate
            )
        }
    } else {
        events.putBoolean("isSuccessful", false)
        events.putString(
            "errorCode",
            param.exception?.shortErrorCode ?: ""
        )
        null
    }.also {
        AnalyticsLogger().logEvent("fetch_digital_card_from_belbim", events)
    }
}
