/*
 * Turns an InitiateDigitalPaymentEvent into a DigitalPaymentResponseEntity and sends it as JSON,
 * as a reply in the event's own conversation through ScpPaymentManager. Unlike the other handlers,
 * this one runs on the caller's thread.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiateDigitalPaymentEvent
import com.selrira.mpay.model.paymentrequest.DigitalPaymentResponseEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.toJson

object InitiateDigitalPaymentHandler: (InitiateDigitalPaymentEvent) -> Unit {

  override fun invoke(event: InitiateDigitalPaymentEvent) {
    val mPayManager = MPayManager
    mPayManager.debug("Event received", "InitiateDigitalPaymentEvent", "MPayManager")

    try {
      // A missing processId or transactionId becomes an empty string, and a missing version
      // becomes 1, so the entity can still be built.
      val processId = event.processId?: ""
      val transactionId = event.transactionId?: ""
      val version = event.version?.toInt() ?: 1
      val command = "initiateDigitalPayment"

      val payment = DigitalPaymentResponseEntity.PaymentContent(
        event.cardTokenID.toString(),
        event.expiryDate.toString())

      val digitalIstanbulCardInitiateDigitalPayment =
        DigitalPaymentResponseEntity(processId, transactionId, version, command, payment)

      // The reply is addressed back to the sender, using the event's conversationId, messageId,
      // fromEcoId and fromUserId.
      ScpPaymentManager.instance.sendResponse(
        mPayManager.buildOutboxResponseMessageFor(
          event.conversationId,
          event.messageId,
          digitalIstanbulCardInitiateDigitalPayment.toJson(),
          event.fromEcoId,
          event.fromUserId,
          event.processId
        )
      )

    } catch (e: Exception) {
      // Any failure while building or sending is only logged. No event is posted, so the requester
      // gets no error reply.
      mPayManager.error(
        "Could not create initiatePaymentMessage: $e", "initiateDigitalPayment from mPay",
        "MPayManager"
      )
    }
  }
}
