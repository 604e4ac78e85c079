/*
 * Uploads a new profile photo as a callback that is handed a one-shot continuation, and invoke
 * just delegates to upload. A coroutine sends a POST with a bearer token to the configured photo
 * URL, with the request serialized as JSON in the path field and the certificate bytes as the
 * body, and waits for the reply event. HttpResultParser handles the reply, and its callback sets
 * success from the status code. On a 200 it saves the uploaded Base64 image to the contact
 * metadata. A missing reply resumes with a failure instead.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.model.remote.ProfilePhotoUploadRequest
import com.selrira.mprofile.model.remote.ProfilePhotoUploadResponse
import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.mprofile.error.ProfileError
import com.selrira.ui.utils.extensions.HttpResultParser
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.resume

internal class UpdateProfilePhotoRequest(
    private val request: ProfilePhotoUploadRequest,
    private val accessToken: String
) : (OneShotContinuation<ProfilePhotoUploadResponse>) -> Unit {

    override fun invoke(continuation: OneShotContinuation<ProfilePhotoUploadResponse>) {
        upload(continuation)
    }

    fun upload(continuation: OneShotContinuation<ProfilePhotoUploadResponse>) {
        launchCoroutine {
            val result = buildRequest {
                url = ProfileConfigManager.getProfileConfigEntity().profileServerConfig.profilePhoto
                method = CreateHttpCommonRequestEvent.HttpMethod.POST
                path = request.toJson
                query = "application/json"
                body = ProfileConfigManager.getCertificateBytes()
                headers = mapOf("Authorization" to "Bearer $accessToken")
            }.send(ScpPaymentManager.getInstance()).await()

            // result can be null here. Each branch resumes the continuation exactly once.
            result?.let {
                HttpResultParser.dispatchResult<Any>(
                    it,
                    ProfileError.ERROR_CHANGE_USER_PROFILE_PHOTO,
                    false,
                    onSuccess = { responseBody, code, data, exception ->
                        if (code == 200) {
                            ProfileRemoteRequestUtility.updateContactMetaData(request.image_b64)
                        }
                        continuation.resume(ProfilePhotoUploadResponse(code == 200, responseBody, exception))
                    })
            // No result event arrived, so report an unexpected event
            } ?: continuation.resume(ProfilePhotoUploadResponse(false,
                "Body hasn't parsed",
                ErrorCodeException(
                    ProfileError.ERROR_CHANGE_USER_PROFILE_PHOTO,
                    CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED)))
        }
    }
}
