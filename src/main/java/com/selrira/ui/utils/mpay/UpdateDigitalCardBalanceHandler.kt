/*
 * Applies an UpdateDigitalCardBalanceOnMemCacheEvent synchronously, passing its amount and isTopUp
 * flag to MPayManager.updateDigitalCardBalance.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.UpdateDigitalCardBalanceOnMemCacheEvent
import com.selrira.ui.utils.extensions.debug

object UpdateDigitalCardBalanceHandler: (UpdateDigitalCardBalanceOnMemCacheEvent) -> Unit {

  override fun invoke(event: UpdateDigitalCardBalanceOnMemCacheEvent) {
    val mPayManager = MPayManager
    mPayManager.debug("Event received", "UpdateDigitalCardBalanceOnMemCacheEvent", "MPayManager")
    mPayManager.updateDigitalCardBalance(event.amount, event.isTopUp)
  }
}
