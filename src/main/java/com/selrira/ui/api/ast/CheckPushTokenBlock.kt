/*
 * Decides whether to fetch the Firebase instance token and pass it on to the service. It first
 * resolves which identifier to use, then reads the stored push-token flag for that identifier from
 * shared preferences. When the flag is true, it requests the instance id asynchronously and
 * attaches the two push-token listeners to handle success and failure.
 */
package com.selrira.ui.api.ast

import com.google.firebase.iid.FirebaseInstanceId
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.KsSharedPreferences
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.checkPushTokenBlock(
    service: AstService,
    userIdentifier: KsUserIdentifier
) {
    // Without multiple tenants the lookup uses the default eco id
    val identifier = if (!KsAppConfigManager.getEntityInstance().isMultipleTenantsEnabled) KsUserIdentifier(
        KsAppConfigManager.getEntityInstance().defaultEcoId,
        userIdentifier.userId
    ) else userIdentifier
    // The flag is looked up with the resolved identifier.
    val isPushTokenExists = KsSharedPreferences.getInstance().isPushTokenExists(identifier)

    this.debug(
        "Push token update isPushTokenExists = $isPushTokenExists",
        "checkPushToken", "AstService"
    )
    // When the flag is false, nothing is requested and only a debug line is written.
    if (isPushTokenExists)
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(PushTokenSuccessListener(service, userIdentifier))
            .addOnFailureListener(PushTokenFailureListener())
    else
        this.debug(
            "token already set - no need to update",
            "checkPushToken", "AstService"
        )
}
