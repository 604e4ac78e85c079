/*
 * Turns an InitiatePhysicalTopupEvent into an initiatePhysicalTopUp response entity and sends it
 * as an outbox payment message to the configured top-up service contact. The entity is built on
 * the calling thread. The contact lookup and the send run inside launchIO, keyed by the logged-in
 * user's ecoId.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiatePhysicalTopupEvent
import com.selrira.mpay.model.paymentrequest.physical.InitiatePhysicalTopupResponseEntity
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.toJson

object PhysicalTopupEventHandler : (InitiatePhysicalTopupEvent) -> Unit {

    override fun invoke(event: InitiatePhysicalTopupEvent) = handleInitiatePhysicalTopup(event)

    private fun handleInitiatePhysicalTopup(event: InitiatePhysicalTopupEvent) {
        MPayManager.instance.debug("Event received", "InitiatePhysicalTopupEvent", "MPayManager")

        try {
            // A missing processId or transactionId becomes an empty string, and a null version
            // becomes 1, so a bare event still yields a complete entity. The amount is passed
            // through as is.
            val entity =
                InitiatePhysicalTopupResponseEntity(
                    processId = event.processId.orEmpty(),
                    transactionId = event.transactionId.orEmpty(),
                    version = (event.version ?: 1).toInt(),
                    paymentType = "initiatePhysicalTopUp",
                    paymentContent =
                    InitiatePhysicalTopupResponseEntity.PaymentContent(
                        amount = event.amount,
                    ),
                )
            // Sends the response to the conversation with the top-up service contact
            launchIO {
                // With no logged-in user the ecoId is empty, and the lookup still runs with it.
                val ecoId = ContactDataHandler.getInstance().getLoggedInUser()?.ecoId.orEmpty()
                val contactInfo = ScpContactManager.getInstance().getContactMetaDataBlocking(
                    KsUserIdentifier(ecoId, MPayConfigManager.entityInstance.digitalCardTopUpServiceParams.serviceContactUserId)
                )
                // If no contact metadata is found, the message is dropped without any log.
                contactInfo?.let {
                    // orderId takes the raw event.processId, which may be null here, while the
                    // payload carries the emptied value.
                    ScpPaymentManager.getInstance().sendNewMessage(
                        MPayManager.buildOutboxPaymentMessageFor(
                            MPayManager.instance,
                            conversationId = it.conversationId,
                            messageId = event.messageId,
                            payload = entity.toJson(),
                            ecoId = it.ecoId,
                            userId = it.userId,
                            orderId = event.processId
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Only the exception message is logged; the event is not retried and no reply is
            // posted.
            MPayManager.instance.error("Could not create initiatePhysicalTopup: ${e.message}", "registerPhysicalTopupEvent", "MPayManager")
        }
    }
}
