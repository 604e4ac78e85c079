/*
 * Gson TypeToken that gives the reflected SSMSWalletInfo type used by fromJson in
 * getWalletInfoFromSsms.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.SSMSWalletInfo

class SsmsWalletInfoTypeToken: TypeToken<SSMSWalletInfo>()
