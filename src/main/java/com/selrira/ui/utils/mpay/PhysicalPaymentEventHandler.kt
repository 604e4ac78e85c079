/*
 * Handles InitiatePhysicalPaymentEvent in the same way as the card balance handler. The difference
 * is that the "initiatePhysicalPayment" response carries the event's own paymentContent. The
 * response is logged as JSON and then delivered by sendPhysicalPaymentMessage on a launched
 * coroutine.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiatePhysicalPaymentEvent
import com.selrira.mpay.model.paymentrequest.physical.InitiatePhysicalPaymentResponseEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.toJson

object PhysicalPaymentEventHandler : (InitiatePhysicalPaymentEvent) -> Unit{
  override fun invoke(event: InitiatePhysicalPaymentEvent) {
    MPayManager.apply {
      debug("Event received", "InitiatePhysicalPaymentEvent", "MPayManager")

      try {
        val processId = event.processId ?: ""
        val transactionId = event.transactionId ?: ""
        // A version of "3" gives 3 and null gives 1, while a non-numeric string throws and is
        // logged by the catch.
        val version = event.version?.toInt() ?: 1
        val displayContent = event.paymentContent

        val initiatePhysicalPaymentResponse = InitiatePhysicalPaymentResponseEntity(
          processId, transactionId, version, "initiatePhysicalPayment",
          displayContent
        )
        // The whole response, payment content included, is written to the debug log as JSON.
        debug(
          "InitiatePhysicalPaymentEvent initiatePhysicalPaymentResponse =" + initiatePhysicalPaymentResponse.toJson(),
          "registerPhysicalPaymentEvent",
          "MPayManager"
        )
        // Only building and logging are inside the try, so failures in the launched send escape
        // this catch.
        launchIO { sendPhysicalPaymentMessage(event, initiatePhysicalPaymentResponse) }
      } catch (e: Exception) {
        error("Could not create initiatePaymentMessage: ${e.message}", "registerPhysicalPaymentEvent", "MPayManager")
      }
    }
  }
}
