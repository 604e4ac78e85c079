/*
 * Answers an InitiateQRPaymentEvent by wrapping its card token and QR token in a
 * QRPaymentResponseEntity. It sends that entity as an outbox payment message to the same top-up
 * service contact that physical top-ups use. Unlike the physical top-up path, the whole build,
 * lookup and send sequence runs inside launchIO under one try.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiateQRPaymentEvent
import com.selrira.mpay.model.paymentrequest.QRPaymentResponseEntity
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.toJson

object QRPaymentEventHandler : (InitiateQRPaymentEvent) -> Unit {

    override fun invoke(event: InitiateQRPaymentEvent) {
        handleInitiateQRPayment(event)
    }

    private fun handleInitiateQRPayment(event: InitiateQRPaymentEvent) {
        MPayManager.instance.debug("Event received", "registerQRPaymentEvent", "MPayManager")
        launchIO {
            try {
                // Both tokens go through toString, so a null value becomes the text "null" instead
                // of raising an error.
                val messagePayload =
                    QRPaymentResponseEntity(
                        paymentContent =
                        QRPaymentResponseEntity.PaymentContent(
                            cardTokenID = event.cardTokenID.toString(),
                            qrToken = event.qrToken.toString()
                        )
                    )
                // The payload is serialized once for this trace and again for the message body.
                this.debug(
                    "InitiateQRPaymentEvent " +
                        "initiateQRPaymentResponse =" +
                        messagePayload.toJson(),
                    "registerQRPaymentEvent",
                    "MPayManager"
                )
                val ecoId = ContactDataHandler.getInstance().getLoggedInUser()?.ecoId.orEmpty()
                val contactInfo =
                    ScpContactManager.getInstance().getContactMetaDataBlocking(
                        KsUserIdentifier(ecoId, MPayConfigManager.entityInstance.digitalCardTopUpServiceParams.serviceContactUserId)
                    )
                // A missing contact ends the coroutine without sending or logging.
                contactInfo?.let {
                    // orderId comes from the entity's processId, which this constructor call never
                    // sets, so it holds whatever value the entity gives it by itself.
                    ScpPaymentManager.getInstance().sendNewMessage(
                        MPayManager.buildOutboxPaymentMessageFor(
                            MPayManager.instance,
                            conversationId = it.conversationId,
                            messageId = event.messageId,
                            payload = messagePayload.toJson(),
                            ecoId = it.ecoId,
                            userId = it.userId,
                            orderId = messagePayload.processId,
                        )
                    )
                }
            } catch (e: Exception) {
                // Because the try sits inside the launched block, failures from the lookup and the
                // send also land here, logged with the exception's toString.
                this.error("Could not create initiatePaymentMessage: $e", "InitiateQRPaymentEvent from mPay", "MPayManager")
            }
        }
    }
}
