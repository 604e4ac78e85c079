/*
 * Turns a change-password JSON body into a ChangePasswordResponse with the shared Gson instance;
 * any exception thrown while parsing yields null.
 */
package com.selrira.mprofile.photo

import com.google.gson.reflect.TypeToken
import com.selrira.mprofile.model.remote.ChangePasswordResponse
import com.selrira.uihelper.extensions.getGson

object ChangePasswordResponseParser {
    fun parseResponse(data: String): ChangePasswordResponse? {
        return try {
            getGson().fromJson<ChangePasswordResponse>(
                data,
                object : TypeToken<ChangePasswordResponse>() {}.type
            )
        } catch (ex: Exception) {
            null
        }
    }
}
