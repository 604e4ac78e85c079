/*
 * Replies to a CancelPaymentEvent with a cancel-payment response. The event's ids go into a
 * CancelPaymentResponseEntity, which is serialized to JSON. MPayManager wraps it in an outbox
 * message addressed back to the sender, and ScpPaymentManager sends that message. All of this runs
 * on an IO coroutine, and any exception is only logged.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.CancelPaymentEvent
import com.selrira.mpay.model.paymentrequest.CancelPaymentResponseEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.toJson

object RegisterCancelPaymentEventHandler : (CancelPaymentEvent) -> Unit {

    override fun invoke(event: CancelPaymentEvent) {
        MPayManager.debug("Event received", "CancelPaymentEvent", "MPayManager")
        launchIO {
            try {
                // Missing processId or transactionId become empty strings, and a missing version
                // becomes 1, so the response is still built when the event lacks these fields.
                val content = CancelPaymentResponseEntity.PaymentContent(
                    "Transaction canceled by the end-user"
                )
                // The first constructor parameter keeps its default value
                val responseEntity = CancelPaymentResponseEntity(
                    processId = event.processId ?: "",
                    transactionId = event.transactionId ?: "",
                    version = event.version?.toInt() ?: 1,
                    paymentType = "initiateCancelPayment",
                    paymentContent = content
                )
                // The reply reuses the event's conversationId and messageId, so it belongs to the
                // same exchange, and it goes to the event's fromEcoId and fromUserId.
                ScpPaymentManager.instance.sendResponse(
                    MPayManager.buildOutboxResponseMessageFor(
                        event.conversationId,
                        event.messageId,
                        responseEntity.toJson(),
                        event.fromEcoId,
                        event.fromUserId,
                        event.processId
                    )
                )
            } catch (e: Exception) {
                // If any step fails, nothing is sent back to the requester.
                this.error(
                    "Could not create cancel payment message: ${e}",
                    "registerCancelPaymentEvent",
                    "MPayManager"
                )
            }
        }
    }
}
