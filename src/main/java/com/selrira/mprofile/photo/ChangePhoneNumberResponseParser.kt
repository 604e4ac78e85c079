package com.selrira.mprofile.photo

import com.google.gson.reflect.TypeToken
import com.selrira.mprofile.model.remote.ChangePhoneNumberResponse
import com.selrira.uihelper.extensions.gson

/** Parses the response body; yields null when it can't be parsed. */
internal object ChangePhoneNumberResponseParser : (String) -> ChangePhoneNumberResponse? {
    /**
     * An empty body makes Gson return null, and the cast to the non-null type then throws. The
     * catch turns that, like malformed JSON, into null.
     */
    override fun invoke(it: String): ChangePhoneNumberResponse? =
        try {
            gson.fromJson(it, object : TypeToken<ChangePhoneNumberResponse>() {}.type) as ChangePhoneNumberResponse
        } catch (e: Exception) {
            null
        }
}
