/*
 * Listens on the event bus for GetLatestTransactionsPaymentCardDetailEvent, logs its receipt and
 * runs the card lookup inside launchIO. Because of this, invoke returns before the reply is
 * posted.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetLatestTransactionsPaymentCardDetailEvent
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchIO

object LatestTransactionsEventHandler : (GetLatestTransactionsPaymentCardDetailEvent) -> Unit {
  override fun invoke(event: GetLatestTransactionsPaymentCardDetailEvent) {
    MPayManager.apply {
      debug("Event received", "GetLatestTransactionsPaymentCardDetailEvent", "MPayManager")
      launchIO {
        handleLatestTransactionsPaymentCardDetail(event)
      }
    }
  }
}
