/*
 * Serializes wallet info to JSON bytes and stores them through ScpPaymentManager as a user-owned
 * UTF-8 string property under a fixed key.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.SSMSWalletInfo
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.toJson
import com.selrira.wrapper.events.PropertyOwnerType
import com.selrira.wrapper.events.PropertyType

/**
 * Returns setProperty's result unchanged; setWalletInfoFromSsms treats null as failure.
 */
internal suspend fun setWalletInfoProperty(info: SSMSWalletInfo) =
    ScpPaymentManager.instance.setProperty(
        propertyKey = "mpay.walletInfoKey",
        propertyData = info.toJson().toByteArray(),
        propertyType = PropertyType.UTF8_STRING,
        propertyOwner = PropertyOwnerType.USER,
        propertyFlags = 514
    )
