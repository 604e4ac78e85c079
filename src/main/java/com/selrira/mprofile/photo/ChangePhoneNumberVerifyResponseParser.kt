/*
 * Gson reads the body through an anonymous TypeToken subclass. An empty body makes Gson return
 * null, which fails the non-null cast and is caught like any other parse error.
 */
package com.selrira.mprofile.photo

import com.google.gson.reflect.TypeToken
import com.selrira.mprofile.model.remote.ChangePhoneNumberVerifyResponse
import com.selrira.uihelper.extensions.gson

/** Parses the response body; yields null when it can't be parsed. */
internal object ChangePhoneNumberVerifyResponseParser : (String) -> ChangePhoneNumberVerifyResponse? {
    override fun invoke(it: String): ChangePhoneNumberVerifyResponse? =
        try {
            gson.fromJson(
                it,
                object : TypeToken<ChangePhoneNumberVerifyResponse>() {}.type
            ) as ChangePhoneNumberVerifyResponse
        } catch (e: Exception) {
            null
        }
}
