/*
 * Fetches a digital card's balance, records the outcome as a "digital_card_balance" analytics
 * event, then builds a card property and hands it to the callback. The callback runs whether the
 * request succeeded or not. On failure the property simply carries a null balance.
 */
package com.selrira.ui.utils.mpay

import android.os.Bundle
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.digitalcard.DigitalCardInfo
import com.selrira.mpay.util.extensions.formatDate
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.utilities.analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getDigitalIstanbulCardBalanceWithEntitiyFromRemote(
    cardInfo: DigitalCardInfo,
    requestToken: String,
    callback: (CardPropertyItem) -> Unit
) {
    val event = MPayRemoteRequestUtility.getDigitalCardBalance(cardInfo.cardToken, requestToken)

    val params = Bundle()
    // Inside this branch the code dereferences cardBalanceResponse with !!, so the validity check
    // must guarantee that it is present.
    if (MPayManager.isDigitalCardBalanceValidFor(event)) {
        params.putBoolean("isSuccessful", true)

        // A valid response can still lack a balance, which is logged as inaccessible together with
        // the server message.
        if (event.cardBalanceResponse!!.balance == null) {
            params.putBoolean(
                "isBalanceAccessible",
                false
            )
            params.putString(
                "errorMessage",
                event.cardBalanceResponse!!.message
            )
            error(
                "Cannot get digital card balance, reason: ${event.cardBalanceResponse!!.message}",
                "getDigitalIstanbulCardBalanceWithEntitiyFromRemote",
                "MPayManager"
            )
        } else {
            params.putBoolean(
                "isBalanceAccessible",
                true
            )
        }
    } else {
        params.putBoolean("isSuccessful", false)
        params.putString(
            "errorCode",
            event.exception?.shortErrorCode ?: ""
        )
    }
    AnalyticsLogger().logEvent("digital_card_balance", params)

    val cardProperty = MPayManager.buildDigitalIstanbulCardPropertyFor(
        cardToken = cardInfo.cardToken,
        expireMonth = cardInfo.expiryDate.formatDate("MM") ?: "",
        expireYear = cardInfo.expiryDate.formatDate("yy") ?: "",
        balance = event.cardBalanceResponse?.balance?.toDouble()
    )

    callback(
        cardProperty
    )

}
