/*
 * Captures the DigitalCardBalanceResponse type so Gson can deserialize balance replies.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.digitalcardbalance.DigitalCardBalanceResponse

class DigitalCardBalanceResponseTypeToken : TypeToken<DigitalCardBalanceResponse>()
