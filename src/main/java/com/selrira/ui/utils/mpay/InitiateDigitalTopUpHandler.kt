/*
 * Builds an initiateDigitalTopUp request from an InitiateDigitalTopUpEvent and sends it, on a
 * background coroutine, as a new message to the top-up service contact. The service contact's
 * conversation and ids come from a blocking contact-metadata lookup, keyed by the logged-in user
 * and the configured top-up service user id. If that lookup returns null, nothing is sent.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiateDigitalTopUpEvent
import com.selrira.mpay.model.paymentrequest.DigitalTopUpResponseEntity
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.launchDefault
import com.selrira.uihelper.extensions.splitThreadIdByIndex
import com.selrira.uihelper.extensions.toJson

object InitiateDigitalTopUpHandler: (InitiateDigitalTopUpEvent) -> Unit {

  override fun invoke(event: InitiateDigitalTopUpEvent) {
    val mPayManager = MPayManager
    mPayManager.debug("Event received", "InitiateDigitalTopUpEvent", "MPayManager")

    launchDefault{
      try {
        val processId = event.processId?: ""
        // The transaction id joins the first two parts of processId, taken with
        // splitThreadIdByIndex, with "|", then appends a fixed third segment.
        val transactionId = processId.splitThreadIdByIndex(0) + "|"+ processId.splitThreadIdByIndex(1)+
          "|00000000-0000-0000-0000-000000000000"
        val version = event.version?.toInt() ?: 1

        val digitalTopUp = DigitalTopUpResponseEntity.PaymentContent(
          event.ipAddress?: "",
          event.cardToken.toString(),
          event.digitalCardNumber.toString(),
          event.amount!!,
          event.commission!!,
          event.binNumber.toString())

        val digitalIstanbulCardDigitalTopUp =
          DigitalTopUpResponseEntity(transactionId, version, "initiateDigitalTopUp",
            digitalTopUp)

        // A logged-in user that can't be found gives an empty ecoId in the lookup key.
        ScpContactManager.instance.getContactMetaDataBlocking(KsUserIdentifier(
          ContactDataHandler.instance.getLoggedInUser()?.ecoId ?: "",
          MPayConfigManager.entityInstance.digitalCardTopUpServiceParams.serviceContactUserId
        ))?.let { serviceInfoDataModel ->
          ScpPaymentManager.instance.sendNewMessage(
            mPayManager.buildOutboxPaymentMessageFor(
              serviceInfoDataModel.conversationId,
              event.messageId,
              digitalIstanbulCardDigitalTopUp.toJson(),
              serviceInfoDataModel.ecoId,
              serviceInfoDataModel.userId,
              event.processId
            )
          )
        }
      } catch (e: Exception) {
        // Only the exception message is logged, and no failure event is posted.
        this.error(
          "Could not create initiateDigitalTopUp: ${e.message}", "registerDigitalTopUpEvent",
          "MPayManager"
        )
      }
    }
  }
}
