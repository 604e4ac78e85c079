/*
 * Keeps UserProfilePhotoResponse available as a runtime generic type so Gson can deserialize into
 * it.
 */
package com.selrira.mprofile.photo

import com.google.gson.reflect.TypeToken
import com.selrira.mprofile.model.remote.UserProfilePhotoResponse

class ProfilePhotoResponseTypeToken : TypeToken<UserProfilePhotoResponse>()
