/*
 * Checks whether a user's device matches a required device ID by asking AstService for that user's
 * device information. On a match, the user is written into the Ref holder, which acts as an
 * out-parameter for the caller.
 */
package com.selrira.ui.screen.navigation

import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal suspend fun checkRequiredDeviceId(
    scope: CoroutineScope,
    userIdentifier: KsUserIdentifier,
    requiredDeviceId: String,
    requiredByDeviceIdUser: Ref.ObjectRef<KsUserIdentifier?>,
) {
    scope.debug("runBlocking", "StartLoginEvent", "AstNavigationActivity")
    AstService.getInstance()
        .getDeviceInformation(userIdentifier)
        .let { result ->
            if (result != null) {
                scope.debug(
                    "deviceId = ${result.deviceId}, requiredDeviceId = [$requiredDeviceId]",
                    "StartLoginEvent",
                    "AstNavigationActivity",
                )
                // A null result or a different deviceId leaves the holder untouched, so any value
                // it already held is kept.
                if (result.deviceId == requiredDeviceId) {
                    requiredByDeviceIdUser.element = userIdentifier
                }
            } else {
                scope.debug("result was null", "StartLoginEvent", "AstNavigationActivity")
            }
        }
}
