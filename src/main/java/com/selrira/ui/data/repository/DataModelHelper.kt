/*
 * Reads and writes per-user string values by key through AstService, in suspend forms and in
 * callback forms. Each public method first resolves the identifier. With multiple tenants enabled
 * it is used as given; otherwise its tenant is replaced by the app config's defaultEcoId and the
 * user id is kept. A null identifier skips AstService: the suspend methods return false or null,
 * and the async methods pass false or null to the action. The private callback classes log
 * AstService results and forward them to the caller's action.
 */
package com.selrira.ui.data.repository

import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.ast.callback.ActionCallback
import com.selrira.ui.api.ast.callback.TextCallback
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.validateIdentifier
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.extensions.launchIO
import com.selrira.wrapper.events.ErrorType
import kotlinx.coroutines.CoroutineScope

abstract class DataModelHelper {

    /**
     * Reports completion to the optional action as true and any error as false, logging in both
     * cases. With a null action it only logs.
     */
    private class SetUserDataCallback(private val action: ((Boolean) -> Unit)?) : ActionCallback {
        override fun onComplete() {
            debug("Operation successful", "setUserData | onSuccess", "DataModelHelper")
            action?.invoke(true)
        }

        override fun onError(type: ErrorType?, errorDescription: String, errorCode: Int) {
            error(
                "errorType = [$type], errorDescription = [$errorDescription], errorCode = [$errorCode]",
                "setUserData | onFailure",
                "DataModelHelper"
            )
            action?.invoke(false)
        }
    }

    /**
     * Passes the received text to action, or null on error. The key is kept only so it can appear
     * in the warning log.
     */
    private class GetDataCallback(
        private val action: (String?) -> Unit,
        private val key: String
    ) : TextCallback {
        override fun onTextReceived(value: String) {
            debug("Data is found", "getData | onSuccess", "DataModelHelper")
            action(value)
        }

        override fun onError(type: ErrorType?, errorDescription: String, errorCode: Int) {
            warn(
                "errorType = [$type], errorDescription = [$errorDescription], errorCode = [$errorCode]" +
                        "key =[$key]", "getData | onFailure", "DataModelHelper"
            )
            action(null)
        }
    }

    suspend fun setUserDataSuspend(
        scope: CoroutineScope,
        userIdentifier: KsUserIdentifier?,
        key: String,
        value: String
    ): Boolean {
        // Without multiple tenants, the default eco id replaces the identifier's tenant
        val realUserIdentifier = userIdentifier?.let {
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                it
            } else {
                KsUserIdentifier(
                    KsAppConfigManager.entityInstance.defaultEcoId, it.userId
                )
            }
        }

        // Only the value's length is logged, not its contents.
        debug(
            "realUserIdentifier = [${realUserIdentifier?.userId}&${realUserIdentifier?.tenantId}], " +
                    "key = [$key], value = [${value.length}]", "setUserData", "DataModelHelper"
        )

        // This is null only when the caller passed no identifier, and then AstService is never
        // called.
        if (realUserIdentifier == null) {
            debug("realUserIdentifier was null", "setUserData", "DataModelHelper")
            return false
        }

        return AstService.getInstance().setData(scope, realUserIdentifier, key, value)
    }

    fun setUserDataAsync(
        userIdentifier: KsUserIdentifier?,
        key: String,
        value: String,
        action: ((Boolean) -> Unit)?
    ) {
        val realUserIdentifier = userIdentifier?.let {
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                it
            } else {
                KsUserIdentifier(
                    KsAppConfigManager.entityInstance.defaultEcoId, it.userId
                )
            }
        }

        debug(
            "realUserIdentifier = [${realUserIdentifier?.userId}&${realUserIdentifier?.tenantId}], " +
                    "key = [$key], value = [${value.length}], action = [$action]",
            "setUserData", "DataModelHelper"
        )

        // The null check runs inside the block given to launchIO, so action receives false from
        // there rather than directly in this call.
        launchIO {
            if (realUserIdentifier == null) {
                debug("realUserIdentifier was null", "setUserData", "DataModelHelper")
                action?.invoke(false)
                return@launchIO
            }
            // Null is passed as the fourth argument, and the outcome reaches action only through
            // SetUserDataCallback.
            AstService.getInstance().setDataAsync(realUserIdentifier, key, value, null, SetUserDataCallback(action))
        }
    }

    suspend fun getUserData(
        scope: CoroutineScope,
        userIdentifier: KsUserIdentifier?,
        key: String
    ): String? {
        // For example, with multiple tenants off and defaultEcoId "eco", tenant "t1" with user
        // "u1" becomes tenant "eco" with user "u1".
        val realUserIdentifier = userIdentifier?.let {
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                it
            } else {
                KsUserIdentifier(
                    KsAppConfigManager.entityInstance.defaultEcoId, it.userId
                )
            }
        }

        debug(
            "userIdentifier = [$realUserIdentifier], \nkey = [$key] ", "getData",
            "DataModelHelper"
        )

        // If validateIdentifier yields null, the lookup is skipped. A null from getData is also
        // logged with the same message, so the log line appears whenever no value comes back.
        val realValue: String? = realUserIdentifier?.validateIdentifier()?.let {
            AstService.getInstance().getData(scope, it, key)
        }
        if (realValue == null) {
            error("userIdentifier was null", "getData", "DataModelHelper")
        }
        return realValue
    }

    fun getUserDataAsync(
        userIdentifier: KsUserIdentifier?,
        key: String,
        action: (String?) -> Unit
    ) {
        val realUserIdentifier = userIdentifier?.let {
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                it
            } else {
                KsUserIdentifier(
                    KsAppConfigManager.entityInstance.defaultEcoId, it.userId
                )
            }
        }

        debug(
            "userIdentifier = [$realUserIdentifier], \nkey = [$key] \naction = [$action]", "getData",
            "DataModelHelper"
        )

        // realValue is the return of getDataAsync, not the data itself, which reaches action
        // through GetDataCallback.
        val realValue = realUserIdentifier?.validateIdentifier()?.let {
            AstService.getInstance().getDataAsync(
                it, key, null, GetDataCallback(action, key)
            )
        }
        // When the identifier was null or rejected by validateIdentifier, no callback was created,
        // so action gets null directly here.
        if (realValue == null) {
            error("userIdentifier was null", "getData", "DataModelHelper")
            action(null)
        }
    }}
