/*
 * Sends a physical card balance response as a new message to the configured service contact, not
 * back to the event's sender. It pairs the logged-in user's ecoId with serviceContactUserId to
 * fetch that contact's metadata, and the event supplies only messageId and processId.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiatePhysicalCardBalanceEvent
import com.selrira.mpay.model.paymentrequest.physical.InitiatePhysicalCardBalanceResponseEntity
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.toJson

fun MPayManager.sendPhysicalCardBalanceMessage(
  event: InitiatePhysicalCardBalanceEvent,
  response: InitiatePhysicalCardBalanceResponseEntity
) {
  // If no user is logged in, the lookup uses an empty ecoId.
  val ecoId = ContactDataHandler.instance.getLoggedInUser()?.ecoId ?: ""
  val metaData = ScpContactManager.instance.getContactMetaDataBlocking(
    KsUserIdentifier(
      ecoId,
      MPayConfigManager.entityInstance.digitalCardTopUpServiceParams.serviceContactUserId
    )
  )

  // When no metadata is returned, nothing is sent and nothing is logged.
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
