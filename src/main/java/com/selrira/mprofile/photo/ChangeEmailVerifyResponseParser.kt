/*
 * Turns a JSON string from the change-email-verify call into a ChangeEmailVerifyResponse with the
 * shared Gson instance, giving null instead of throwing when parsing fails.
 */
package com.selrira.mprofile.photo

import com.google.gson.reflect.TypeToken
import com.selrira.mprofile.model.remote.ChangeEmailVerifyResponse
import com.selrira.uihelper.extensions.getGson

object ChangeEmailVerifyResponseParser {

    fun parseResponse(data: String): ChangeEmailVerifyResponse? {
        return try {
            getGson().fromJson<ChangeEmailVerifyResponse>(
                data,
                object : TypeToken<ChangeEmailVerifyResponse>() {}.type
            )
        } catch (ex: Exception) {

            null
        }
    }
}
