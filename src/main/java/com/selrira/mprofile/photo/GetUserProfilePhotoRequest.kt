/*
 * Fetches a user's profile photo as a callback that is handed a one-shot continuation. It launches
 * a coroutine, sends a GET with a bearer token through the payment manager instance, waits for the
 * reply, and then lets HttpResultParser parse the body with PhotoResponseParser. When data parses,
 * its photo string goes to the contact metadata update before the continuation resumes, so the
 * stored contact can change before the caller sees the response.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.model.remote.UserProfilePhotoResponse
import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.mprofile.error.ProfileError
import com.selrira.ui.utils.extensions.HttpResultParser
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.resume

internal class GetUserProfilePhotoRequest(
    private val userId: String,
    private val accessToken: String
) : (OneShotContinuation<UserProfilePhotoResponse>) -> Unit {

    override fun invoke(continuation: OneShotContinuation<UserProfilePhotoResponse>) {
        launchCoroutine {
            val result = buildRequest {
                // The {userId} placeholder in the configured URL is replaced, so a template ending
                // in /users/{userId}/photo with userId 42 becomes /users/42/photo.
                url = ProfileConfigManager.getProfileConfigEntity().profileServerConfig.profilePhoto.replace("{userId}", userId)
                method = CreateHttpCommonRequestEvent.HttpMethod.GET
                headers = mapOf("Authorization" to "Bearer $accessToken")
            }.send(ScpPaymentManager.getInstance()).await()
            result.let {
                // If the body doesn't parse, or no reply event came (a null result, reported as an
                // unexpected event), data is null and the continuation gets an empty photo string
                // together with the exception.
                HttpResultParser.dispatchResult<UserProfilePhotoResponse>(
                    it,
                    ProfileError.ERROR_GET_USER_PROFILE_PHOTO,
                    onSuccess = { _, _, data, exception ->
                        data?.let {
                            // This runs only for parsed data. The response resumed below is
                            // rebuilt from profilePhoto alone, so other parsed fields are not
                            // passed on.
                            ProfileRemoteRequestUtility.updateContactMetaData(it.profilePhoto)
                        }
                        continuation.resume(data?.let { UserProfilePhotoResponse(it.profilePhoto) } ?: UserProfilePhotoResponse("", exception))
                    },
                    parser = PhotoResponseParser,
                )
            }
        }
    }
}
