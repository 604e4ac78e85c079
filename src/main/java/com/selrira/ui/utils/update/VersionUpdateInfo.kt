/*
 * Carries update URLs, status and expiry from an update event; building from the event always sets
 * UNKNOWN, so callers copy in the real status.
 */
package com.selrira.ui.utils.update

import com.selrira.wrapper.events.UpdateInformationEvent

data class VersionUpdateInfo(val updateUrl: String?, val infoUrl: String?, val updateStatus: UpdateStatus, val expiresInSeconds: Int) {
  constructor(updateInformationEvent: UpdateInformationEvent) : this(updateInformationEvent.updateUrl, updateInformationEvent.infoUrl, UpdateStatus.UNKNOWN, updateInformationEvent.expiresInSeconds)
}
