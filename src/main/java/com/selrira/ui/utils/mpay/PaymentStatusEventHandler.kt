/*
 * Listens on the event bus for InitiatePaymentEvent, logs its receipt and calls
 * sendInitiatePaymentMessage inside launchIO. It passes the launched scope so that failures are
 * logged there.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.InitiatePaymentEvent
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchIO

object PaymentStatusEventHandler : (InitiatePaymentEvent) -> Unit {
  override fun invoke(event: InitiatePaymentEvent) {
    MPayManager.apply {
      debug("Event received", "InitiatePaymentEvent", "MPayManager")
      launchIO {
        sendInitiatePaymentMessage(this, event)
      }
    }
  }
}
