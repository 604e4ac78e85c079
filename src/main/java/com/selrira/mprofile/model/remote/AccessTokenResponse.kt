/*
 * Pairs an optional token entity with an optional ErrorCodeException; both default to null.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class AccessTokenResponse(
    val accessTokenResponseEntity: AccessTokenResponseEntity? = null,
    val exception: ErrorCodeException? = null
)
