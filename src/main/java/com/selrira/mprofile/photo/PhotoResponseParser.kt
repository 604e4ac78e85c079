/*
 * Turns a reply body into a UserProfilePhotoResponse with the shared Gson instance. The photo GET
 * uses it as its parser.
 */
package com.selrira.mprofile.photo

import com.google.gson.reflect.TypeToken
import com.selrira.mprofile.model.remote.UserProfilePhotoResponse
import com.selrira.uihelper.extensions.getGson

internal object PhotoResponseParser : (String) -> UserProfilePhotoResponse?{
    override fun invoke(response: String): UserProfilePhotoResponse? {
        // A body that can't be parsed yields null
        return try {
            // The TypeToken gives Gson the full target Type. Gson also returns null, without
            // throwing, for an empty body.
            val type = object : TypeToken<UserProfilePhotoResponse>(){}.type
            getGson().fromJson(response, type)
        } catch (e: Exception) {
            null
        }
    }
}
