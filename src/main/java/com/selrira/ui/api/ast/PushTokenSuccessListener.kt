/*
 * Handles a completed instance-id request for the stored identifier. An empty or null token is
 * only logged as an error. Otherwise the token is prefixed and handed to the service through
 * setPushTokenOnSsms.
 */
package com.selrira.ui.api.ast

import android.text.TextUtils
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose

class PushTokenSuccessListener(
    private val service: AstService,
    private val identifier: KsUserIdentifier
) : OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(instanceIdResult: InstanceIdResult) {
        // TextUtils.isEmpty is true for both null and empty strings, so neither reaches the
        // service.
        if (TextUtils.isEmpty(instanceIdResult.token))
            this.error(
                "push token instanceIdResult was null or token was empty = ${instanceIdResult.token}",
                "checkPushToken", "AstService"
            )
        else {
            val token = instanceIdResult.token
            // The value sent is the raw token with a GCM: prefix; for example, the token abc
            // becomes GCM:abc.
            val firebaseToken = "GCM:$token"
            this.verbose("token from firebase = " + instanceIdResult.token, "checkPushToken", "AstService")
            service.setPushTokenOnSsms(identifier, firebaseToken)
        }
    }
}
