/*
 * Delivers a physical payment response as a new message to the service contact named in
 * configuration, following the same steps as the card balance sender. Contact metadata is looked
 * up from the logged-in user's ecoId, or an empty one, together with serviceContactUserId.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiatePhysicalPaymentEvent
import com.selrira.mpay.model.paymentrequest.physical.InitiatePhysicalPaymentResponseEntity
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.toJson

fun MPayManager.sendPhysicalPaymentMessage(
  event: InitiatePhysicalPaymentEvent,
  response: InitiatePhysicalPaymentResponseEntity
) {
  // Send message directly to the service contact - receive serviceContactUserId from configurations
  val ecoId = ContactDataHandler.instance.getLoggedInUser()?.ecoId ?: ""
  // PhysicalPaymentEventHandler calls this from launchIO rather than directly in its invoke.
  val metaData = ScpContactManager.instance.getContactMetaDataBlocking(
    KsUserIdentifier(
      ecoId,
      MPayConfigManager.entityInstance.digitalCardTopUpServiceParams.serviceContactUserId
    )
  )

  // The conversation and recipient ids come from the metadata, and when it is null the message is
  // dropped without logging.
  metaData?.let { meta ->
    ScpPaymentManager.instance.sendNewMessage(
      buildOutboxPaymentMessageFor(
        meta.conversationId,
        event.messageId,
        response.toJson(),
        meta.ecoId,
        meta.userId,
        event.processId
      )
    )
  }
}
