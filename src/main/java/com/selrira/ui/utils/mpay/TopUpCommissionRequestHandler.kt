/*
 * Handles a GetTopUpCommissionRequestEvent on a background coroutine. It passes the event's
 * commissionRequest to the remote commission lookup and posts the answer as a
 * GetTopUpCommissionResponseEvent.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetTopUpCommissionRequestEvent
import com.selrira.mpay.eventbus.GetTopUpCommissionResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchDefault

object TopUpCommissionRequestHandler: (GetTopUpCommissionRequestEvent) -> Unit {

  override fun invoke(event: GetTopUpCommissionRequestEvent) {
    MPayManager.debug("Event received", "GetTopUpCommissionRequestEvent", "MPayManager")
    launchDefault{
      // The response is wrapped as returned, so whatever getDigitalCardTopUpComission yields
      // reaches subscribers unchanged.
      val getTopUpCommissionResponse = MPayRemoteRequestUtility.getDigitalCardTopUpComission(event.commissionRequest)
      MPayBus.post(GetTopUpCommissionResponseEvent(getTopUpCommissionResponse))
    }
  }
}
