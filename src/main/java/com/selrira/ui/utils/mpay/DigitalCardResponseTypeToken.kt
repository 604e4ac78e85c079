/*
 * Captures the DigitalCardResponse type so Gson can deserialize digital card replies.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.digitalcard.DigitalCardResponse

class DigitalCardResponseTypeToken : TypeToken<DigitalCardResponse>()
