/*
 * Saves wallet info to SSMS on an IO coroutine, wraps the save in profiling start and end states,
 * and reports success to a callback.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.SSMSWalletInfo
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.wrapper.events.StatusType

internal suspend fun setWalletInfoFromSsms(walletInfo: SSMSWalletInfo, onWalletInfoSet: (Boolean) -> Unit) {
    MPayManager.applyProfilingStateFor(ProfilingManager.AppProfilingState.SaveDataToSsmsStart)
    // A null result takes the run branch, which still records the end state and reports false.
    asyncIO { setWalletInfoProperty(walletInfo) }.await()?.let {
        MPayManager.applyProfilingStateFor(ProfilingManager.AppProfilingState.SaveDataToSsmsEnd)
        onWalletInfoSet(it.status == StatusType.OK)
    } ?: run {
        MPayManager.applyProfilingStateFor(ProfilingManager.AppProfilingState.SaveDataToSsmsEnd)
        onWalletInfoSet(false)
    }

}
