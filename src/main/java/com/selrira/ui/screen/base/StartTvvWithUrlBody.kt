/*
 * Passes the given service version UUID to MasterControllerEventManager's update call and does
 * nothing else.
 */
package com.selrira.ui.screen.base

import com.selrira.ui.wrappers.service.MasterControllerEventManager

private suspend fun startTVVWithURL(
    serviceVersionUUID: String,
) {
    MasterControllerEventManager.updateServiceVersionUpdate(
        serviceVersionUUID,
    )
}
