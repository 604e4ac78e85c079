/*
 * Handles a GetIpAddressEvent by fetching the IP address on a background coroutine and posting the
 * result back onto MPayBus.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetIpAddressEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchDefault

object GetIpAddressHandler : (GetIpAddressEvent) -> Unit {

  override fun invoke(event: GetIpAddressEvent) {
    MPayManager.debug("Event received", "GetIpAddressEvent", "MPayManager")

    // The remote lookup runs off the caller's thread, so invoke returns before the result is
    // posted.
    launchDefault {
      MPayBus.post(MPayRemoteRequestUtility.getIpAddress())
    }
  }
}
