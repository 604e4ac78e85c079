/*
 * Deletes one profile photo by its id, authorized with a bearer token, and reports the outcome
 * through a OneShotContinuation. launch runs DeleteProfilePhotoCoroutine on the main thread, and
 * that class builds a DELETE request and sends it through ScpPaymentManager. The raw result goes
 * to parseResult together with DeleteProfilePhotoErrorHandler, which decides success from the
 * status code alone. A null send result resumes the continuation directly with
 * ERROR_UNEXPECTED_EVENT_RECEIVED.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.mprofile.model.remote.DeleteProfilePhotoResponse
import com.selrira.mprofile.error.ProfileError
import com.selrira.ui.utils.extensions.parseResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestBuilder
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.httpRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.resume

/**
 * DeleteProfilePhotoLauncher is a utility class for handling the deletion of a profile photo.
 *
 * @property profilePhotoId The unique identifier of the profile photo to be deleted.
 * @property accessToken The access token required for authorization.
 */
internal class DeleteProfilePhotoLauncher(
    private val profilePhotoId: String,
    private val accessToken: String
) {
    /**
     * Launches the coroutine to delete the profile photo.
     *
     * @param continuation The continuation object used to resume the coroutine with the deletion result or an error.
     */
    fun launch(continuation: OneShotContinuation<DeleteProfilePhotoResponse>) {
        launchMainThread {
            DeleteProfilePhotoCoroutine(profilePhotoId, accessToken, continuation).execute()
        }
    }
    /**
     * Holds the inputs for a single deletion; execute builds the request from them and then hands
     * the result to the handler.
     */
    private class DeleteProfilePhotoCoroutine(
        val profilePhotoId: String,
        val accessToken: String,
        private val continuation: OneShotContinuation<DeleteProfilePhotoResponse>
    ) {

        private class DeleteProfilePhotoRequestBuilder(
            private val profilePhotoId: String,
            private val accessToken: String
        ) {

            fun configure(httpRequest: CreateHttpCommonRequestBuilder) {
                // The id is appended as it stands after a slash; for example, a configured base
                // ending in /photos and the id 42 give that base followed by /42.
                httpRequest.url =
                    "${ProfileConfigManager.getProfileConfigEntity().profileServerConfig.profilePhoto}/$profilePhotoId"
                httpRequest.method = CreateHttpCommonRequestEvent.HttpMethod.DELETE
                httpRequest.path = ""
                httpRequest.query = "application/json"
                httpRequest.body = ProfileConfigManager.getCertificateBytes()
                // The token is sent as a Bearer credential, in the same way as in
                // GetProfilePhotoRequestBuilder.
                httpRequest.headers =
                    mapOf("Authorization" to "Bearer $accessToken")
            }
        }

        /**
         * The body argument is ignored; only the status code and the error decide what the caller
         * receives.
         */
        private class DeleteProfilePhotoErrorHandler(
            private val continuation: OneShotContinuation<DeleteProfilePhotoResponse>
        ) : (String, Int, Any?, ErrorCodeException?) -> Unit {

            override fun invoke(
                requestId: String,
                statusCode: Int,
                body: Any?,
                error: ErrorCodeException?
            ) {
                // Only exactly 200 counts as deleted; for example, a status of 204 gives isDeleted
                // false and skips the metadata update.
                if (statusCode == 200) {
                    // It is called before the continuation is resumed, so it runs ahead of the
                    // caller's continuation code.
                    ProfileRemoteRequestUtility.updateContactMetaData()
                }
                continuation.resume(
                    DeleteProfilePhotoResponse(
                        isDeleted = statusCode == 200,
                        exception = error
                    )
                )
            }
        }

        suspend fun execute() {
            val request =
                httpRequest(DeleteProfilePhotoRequestBuilder(profilePhotoId, accessToken)::configure)
            // If await yields null, the safe call skips parseResult and the elvis branch resumes
            // with isDeleted false and an unexpected-event error.
            request.send(ScpPaymentManager.getInstance()).await()?.parseResult(
                ProfileError.ERROR_DELETE_USER_PROFILE_PHOTO,
                false,
                errorHandler = DeleteProfilePhotoErrorHandler(continuation)
            ) ?: continuation.resume(
                DeleteProfilePhotoResponse(
                    isDeleted = false,
                    exception = ErrorCodeException(
                        ProfileError.ERROR_DELETE_USER_PROFILE_PHOTO,
                        CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                    )
                )
            )
        }
    }
}
