package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.SSMSWalletInfo

/**
 * The wallet info as MPayManager last read or wrote it; saving goes to the property store through
 * setWalletInfoFromSsms.
 */
internal object WalletGlobalInfo {
    var actualWalletInfo: SSMSWalletInfo? = null

    suspend fun saveWalletInfo(info: SSMSWalletInfo, callback: (Boolean) -> Unit) = setWalletInfoFromSsms(info, callback)
}
