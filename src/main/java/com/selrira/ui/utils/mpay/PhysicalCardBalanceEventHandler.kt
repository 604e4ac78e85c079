/*
 * Handles InitiatePhysicalCardBalanceEvent by building an "initiatePhysicalCardBalance" response
 * with an empty PaymentContent. It then launches sendPhysicalCardBalanceMessage to deliver that
 * response. Ids default to empty strings and the version defaults to 1.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiatePhysicalCardBalanceEvent
import com.selrira.mpay.model.paymentrequest.physical.InitiatePhysicalCardBalanceResponseEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.extensions.launchIO

object PhysicalCardBalanceEventHandler : (InitiatePhysicalCardBalanceEvent) -> Unit {
  override fun invoke(event: InitiatePhysicalCardBalanceEvent) {
    MPayManager.apply {
      debug("Event received", "InitiatePhysicalCardBalanceEvent", "MPayManager")
      try {
        val processId = event.processId ?: ""
        val transactionId = event.transactionId ?: ""
        // A non-numeric version makes toInt throw, so the catch logs it and nothing is launched.
        val version = event.version?.toInt() ?: 1
        val displayContent = InitiatePhysicalCardBalanceResponseEntity.PaymentContent()

        val initiatePhysicalCardBalance = InitiatePhysicalCardBalanceResponseEntity(
          processId, transactionId, version, "initiatePhysicalCardBalance",
          displayContent
        )

        // The try covers only the building of the response, so exceptions raised inside the
        // launched send are not caught here.
        launchIO { sendPhysicalCardBalanceMessage(event, initiatePhysicalCardBalance) }
      } catch (e: Exception) {
        error(
          "Could not create initiatePhysicalCardBalance: ${e.message}",
          "registerPhysicalCardBalanceEvent",
          "MPayManager"
        )
      }
    }
  }
}
