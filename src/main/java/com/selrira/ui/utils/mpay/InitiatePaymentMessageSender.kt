/*
 * Builds an "initiatePayment" response from an InitiatePaymentEvent and sends it as a reply in the
 * event's own conversation through ScpPaymentManager. Missing ids become empty strings and a
 * missing version becomes 1, and any exception is logged through the given scope.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiatePaymentEvent
import com.selrira.mpay.model.paymentrequest.PaymentResponseEntity
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.toJson
import kotlinx.coroutines.CoroutineScope

fun MPayManager.sendInitiatePaymentMessage(
  scope: CoroutineScope,
  event: InitiatePaymentEvent
) {
  try {
    val processId = event.processId ?: ""
    val transactionId = event.transactionId ?: ""
    // A version of "2" gives 2 and null gives 1, but a non-numeric string makes toInt throw into
    // the catch.
    val version = event.version?.toInt() ?: 1
    val displayContent =
      PaymentResponseEntity.PaymentContent(
        event.ipAddress ?: "",
        event.cardToken.toString()
      )
    val initiatePaymentResponse =
      PaymentResponseEntity(
        processId, transactionId, version,
        "initiatePayment", displayContent
      )
   
    // The reply goes back to the event's sender, and it passes event.processId unchanged rather
    // than the defaulted processId.
    ScpPaymentManager.instance.sendResponse(
      buildOutboxResponseMessageFor(
        event.conversationId,
        event.messageId,
        initiatePaymentResponse.toJson(),
        event.fromEcoId,
        event.fromUserId,
        event.processId
      )
    )
  } catch (e: Exception) {
    scope.error("Could not create initiate payment message: $e", "registerPaymentStatusEvent", "MPayManager")
  }
}
