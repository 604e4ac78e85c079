/*
 * Reads the user-owned "mpay.walletInfoKey" property through ScpPaymentManager and decodes it as
 * JSON into SSMSWalletInfo. The result, or null, is passed to the callback. The profiling start
 * state is applied before the read. The end state is applied on each path before the callback
 * runs, so every call is bracketed.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.SSMSWalletInfo
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.managers.profilers.ProfilingManager.AppProfilingState
import com.selrira.wrapper.events.PropertyOwnerType
import com.selrira.wrapper.events.StatusType
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getWalletInfoFromSsms(callback: (SSMSWalletInfo?) -> Unit) {
    val theMPayManager = MPayManager.instance
    theMPayManager.applyProfilingStateFor(AppProfilingState.GetDataFromSsmsStart)
    // The property read runs through asyncIO and is awaited, so this function suspends until it
    // returns.
    val getPropertyResultEvent = asyncIO {
        ScpPaymentManager.instance.getProperty("mpay.walletInfoKey", PropertyOwnerType.USER)
    }.await()
    // The callback receives null in three cases: the result event is null, its status is not OK,
    // or the data fails to parse.
    if (getPropertyResultEvent == null) {
        debug("Got unexpected event", "getWalletInfoFromSSMS", "MPayManager")
        theMPayManager.applyProfilingStateFor(AppProfilingState.GetDataFromSsmsEnd)
        callback(null)
    } else {
        if (getPropertyResultEvent.status == StatusType.OK) {
            theMPayManager.applyProfilingStateFor(AppProfilingState.GetDataFromSsmsEnd)
            val propertyData = getPropertyResultEvent.propertyData
            val walletInfoJSON = String(propertyData)
            // A parse failure is caught and becomes null rather than reaching the caller.
            val walletInfoFromSSMS = try {
                getGson().fromJson<SSMSWalletInfo>(walletInfoJSON, SsmsWalletInfoTypeToken().type)
            } catch (ignore: Exception) {
                null
            }
            callback(walletInfoFromSSMS)
        } else {
            theMPayManager.applyProfilingStateFor(AppProfilingState.GetDataFromSsmsEnd)
            callback(null)
        }
    }
}
