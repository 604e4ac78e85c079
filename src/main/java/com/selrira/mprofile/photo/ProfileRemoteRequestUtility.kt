/*
 * Exposes the profile module's remote calls as suspend functions, each bridging a callback-based
 * helper or HTTP event into a coroutine through suspendCoroutine and a OneShotContinuation. Most
 * calls hand the wrapped continuation to a dedicated helper class that builds, sends and parses
 * the request, while changeEmailVerify does this inline on the main thread. The change and photo
 * calls take a bearer access token as a plain string. In the paths shown here, a failure comes
 * back as a successful result carrying an exception field rather than as a thrown error.
 */
package com.selrira.mprofile.photo

import android.content.Context
import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.mprofile.model.remote.AccessTokenResponse
import com.selrira.mprofile.model.remote.ChangeEmailVerifyRequest
import com.selrira.mprofile.model.remote.ChangeEmailVerifyResponse
import com.selrira.mprofile.model.remote.ChangePasswordRequest
import com.selrira.mprofile.model.remote.ChangePasswordResponse
import com.selrira.mprofile.model.remote.ChangePhoneNumberRequest
import com.selrira.mprofile.model.remote.ChangePhoneNumberResponse
import com.selrira.mprofile.model.remote.ChangePhoneNumberVerifyRequest
import com.selrira.mprofile.model.remote.ChangePhoneNumberVerifyResponse
import com.selrira.mprofile.model.remote.DeleteProfilePhotoResponse
import com.selrira.mprofile.model.remote.ProfilePhotoUploadRequest
import com.selrira.mprofile.model.remote.ProfilePhotoUploadResponse
import com.selrira.mprofile.model.remote.UserProfilePhotoResponse
import com.selrira.mprofile.error.ProfileError
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.httpRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope

object ProfileRemoteRequestUtility {

    /**
     * Logs only the length of the metadata, never its content. If a user is logged in and has an
     * identifier, that contact's data is loaded and handed to ContactMetaDataUpdater with the new
     * metadata; with no logged-in user or no identifier it does nothing.
     */
    internal fun updateContactMetaData(contactMetaData: String? = null) {
        ProfileLogger.debug(this, "Called with data: ${contactMetaData?.length}", "updateContactMetaData", "ProfileRemoteRequestUtility")
        val loggedInUser = ContactDataHandler.getInstance().getLoggedInUser()
        // GlobalScope keeps the load running independently of any caller scope, and this function
        // returns without waiting for it.
        loggedInUser?.userIdentifier?.let { userIdentifier ->
            ContactDataRepository().getLoggedInContactData(GlobalScope, userIdentifier, ContactMetaDataUpdater(contactMetaData))
        }
    }

    internal suspend fun getAuthorizationCode(
        context: Context?
    ): String? {
        ProfileLogger.debug(this, "Called", "getAuthorizationCode", "ProfileRemoteRequestUtility")
        // Suspends until AuthorizationCodeLauncher resumes the wrapped continuation. A null
        // context is passed through unchanged, and the resulting code may be null.
        return suspendCoroutine { cont ->
            AuthorizationCodeLauncher(context).launch(OneShotContinuation(cont))
        }
    }

    suspend fun getAccessToken(
        context: Context?
    ): AccessTokenResponse {
        ProfileLogger.debug(this, "Called", "getAccessToken", "ProfileRemoteRequestUtility")
        // Same pattern as getAuthorizationCode, but it yields a non-null AccessTokenResponse, so
        // the launcher must resume with a value for the caller to continue.
        return suspendCoroutine { cont ->
            AccessTokenLauncher(
                context
            ).launch(OneShotContinuation(cont))
        }
    }


    suspend fun changeEmailVerify(
        accesToken: String,
        changeEmailVerifyRequest: ChangeEmailVerifyRequest
    ): ChangeEmailVerifyResponse {
        ProfileLogger.debug(
            this,
            "Called",
            "changeEmailVerify",
            "ProfileRemoteRequestUtility"
        )
        return suspendCoroutine { continuation ->
            val continuationOneShot = OneShotContinuation(continuation)
            // The request is built and sent inside launchMainThread, and the outer coroutine stays
            // suspended until one of the branches below resumes it.
            launchMainThread {
                // Mirrors ChangePasswordHttpRequest: the serialized request goes in path, the
                // content type in query, the certificate bytes in body, and the token in a bearer
                // header.
                val event = httpRequest {
                    url =
                        ProfileConfigManager.getProfileConfigEntity().profileServerConfig.changeEmailVerify
                    method = CreateHttpCommonRequestEvent.HttpMethod.POST
                    path = changeEmailVerifyRequest.toJson
                    query = "application/json"
                    body = ProfileConfigManager.getCertificateBytes()
                    headers = mapOf("Authorization" to "Bearer $accesToken")
                }.send(
                    ScpPaymentManager.getInstance()
                ).await()
                // A null event from await means no usable reply arrived. It is reported as
                // ERROR_CHANGE_EMAIL_VERIFY with ERROR_UNEXPECTED_EVENT_RECEIVED instead of
                // failing the continuation.
                if (event == null) {
                    continuationOneShot.resumeWith(
                        Result.success(
                            ChangeEmailVerifyResponse(
                                exception = ErrorCodeException(
                                    ProfileError.ERROR_CHANGE_EMAIL_VERIFY,
                                    CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                                )
                            )
                        )
                    )
                } else {
                    // dispatchResult runs ChangeEmailVerifyResponseParser on the reply and calls
                    // back with a response or an error. A null parse result falls back to an empty
                    // response that holds that error, which may itself be null.
                    event.dispatchResult(
                        ProfileError.ERROR_CHANGE_EMAIL_VERIFY,
                        parser = ChangeEmailVerifyResponseParser::parseResponse
                    ) { _, _, response, error ->
                        continuationOneShot.resumeWith(
                            Result.success(
                                response
                                    ?: ChangeEmailVerifyResponse(exception = error)
                            )
                        )
                    }
                }
            }
        }
    }

    suspend fun changePassword(
        accesToken: String,
        changePasswordRequest: ChangePasswordRequest
    ): ChangePasswordResponse {
        ProfileLogger.debug(
            this,
            "Called",
            "changePassword",
            "ProfileRemoteRequestUtility"
        )
        // Delegates to ChangePasswordLambda, which must resume the continuation for this call to
        // return; ChangePasswordErrorHandler in this package shows how a missing response becomes
        // an exception-carrying result.
        return suspendCoroutine { continuation ->
            ChangePasswordLambda(
                changePasswordRequest,
                accesToken
            ).changePassword(OneShotContinuation(continuation))
        }
    }

    suspend fun changePhoneNumber(
        accesToken: String,
        changePhoneNumberRequest: ChangePhoneNumberRequest
    ): ChangePhoneNumberResponse {
        ProfileLogger.debug(
            this,
            "Called",
            "changePhoneNumber",
            "ProfileRemoteRequestUtility"
        )
        // Delegates to ChangePhoneNumberLambda, and the caller resumes only when that helper
        // resumes the wrapped continuation.
        return suspendCoroutine { continuation ->
            ChangePhoneNumberLambda(
                changePhoneNumberRequest,
                accesToken
            ).changePhoneNumber(OneShotContinuation(continuation))
        }
    }

    suspend fun changePhoneNumberVerify(
        accesToken: String,
        changePhoneNumberVerifyRequest: ChangePhoneNumberVerifyRequest
    ): ChangePhoneNumberVerifyResponse {
        ProfileLogger.debug(
            this,
            "Called",
            "changePhoneNumberVerify",
            "ProfileRemoteRequestUtility"
        )
        // Same delegation pattern, using ChangePhoneNumberVerifyLambda for the verification step.
        return suspendCoroutine { continuation ->
            ChangePhoneNumberVerifyLambda(
                changePhoneNumberVerifyRequest,
                accesToken
            ).changePhoneNumberVerify(OneShotContinuation(continuation))
        }
    }


    suspend fun updateProfilePhoto(
        accessToken: String,
        profilePhotoUploadRequest: ProfilePhotoUploadRequest
    ): ProfilePhotoUploadResponse {
        ProfileLogger.debug(this, "Called", "updateProfilePhoto", "ProfileRemoteRequestUtility")

        // UpdateProfilePhotoRequest performs the upload and completes the continuation with a
        // ProfilePhotoUploadResponse.
        return suspendCoroutine { continuation ->
            UpdateProfilePhotoRequest(profilePhotoUploadRequest, accessToken).upload(
                OneShotContinuation(
                    continuation
                )
            )
        }
    }

    suspend fun deleteUserProfilePhoto(
        accessToken: String,
        userIdentifier: String
    ): DeleteProfilePhotoResponse {
        ProfileLogger.debug(this, "Called", "deleteUserProfilePhoto", "ProfileRemoteRequestUtility")

        // The photo to delete is chosen by userIdentifier; DeleteProfilePhotoLauncher sends the
        // request and resumes with its result.
        return suspendCoroutine { continuation ->
            DeleteProfilePhotoLauncher(
                userIdentifier,
                accessToken
            ).launch(
                OneShotContinuation(
                    continuation
                )
            )
        }
    }

    suspend fun getUserProfilePhoto(
        accessToken: String,
        userIdentifier: String
    ): UserProfilePhotoResponse {
        ProfileLogger.debug(this, "Called", "getUserProfilePhoto", "ProfileRemoteRequestUtility")

        // GetUserProfilePhotoRequest is invoked directly with the continuation and resumes it with
        // the fetched photo response.
        return suspendCoroutine { continuation ->
            GetUserProfilePhotoRequest(userIdentifier, accessToken).invoke(
                OneShotContinuation(
                    continuation
                )
            )
        }
    }
}
