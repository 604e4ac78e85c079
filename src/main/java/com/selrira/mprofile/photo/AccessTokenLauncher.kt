/*
 * Exchanges an authorization code for an access token and delivers the outcome through a
 * OneShotContinuation. launch starts AccessTokenCoroutine on the main thread, and its execute
 * first suspends to obtain a code from ProfileRemoteRequestUtility, then builds and sends a POST
 * request through ScpPaymentManager. A missing code or a null send result resumes the continuation
 * directly with an ErrorCodeException. Otherwise the raw result goes to parseResult, which is
 * given AccessTokenEntityParser to turn the body into an entity and AccessTokenResultHandler to
 * resume the continuation.
 */
package com.selrira.mprofile.photo

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.mprofile.model.remote.AccessTokenRequest
import com.selrira.mprofile.model.remote.AccessTokenResponse
import com.selrira.mprofile.model.remote.AccessTokenResponseEntity
import com.selrira.mprofile.error.ProfileError
import com.selrira.ui.utils.extensions.parseResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestBuilder
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.httpRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.resume

internal class AccessTokenLauncher(
    private val context: Context?
) {
    /**
     * Returns at once, because the work runs inside launchMainThread; the caller learns the
     * outcome only through the continuation.
     */
    fun launch(continuation: OneShotContinuation<AccessTokenResponse>) {
        launchMainThread {
            AccessTokenCoroutine(context, continuation).execute()
        }
    }

    private class AccessTokenCoroutine(
        private val context: Context?,
        private val continuation: OneShotContinuation<AccessTokenResponse>
    ) {

        private class AccessTokenRequestBuilder(
            private val code: String
        ) {

            /**
             * Passed to httpRequest in execute as a method reference, so it is called on the
             * builder when the request is created; the configuration is read from
             * ProfileConfigManager at that moment.
             */
            fun configure(httpRequest: CreateHttpCommonRequestBuilder) {
                httpRequest.url = ProfileConfigManager.getProfileConfigEntity().profileServerConfig.authCode
                httpRequest.method = CreateHttpCommonRequestEvent.HttpMethod.POST
                // The JSON form of AccessTokenRequest, built from the authorization code and the
                // configured redirect URI, is what goes into path.
                httpRequest.path = AccessTokenRequest(
                    code,
                    redirect_uri = ProfileConfigManager.getProfileConfigEntity().profileOpenIdParams.redirectUri
                ).toJson
                httpRequest.query = "application/json"
                httpRequest.body = ProfileConfigManager.getCertificateBytes()
                // The map is empty, so this call carries no Authorization header, unlike the photo
                // requests that add a Bearer token.
                httpRequest.headers = emptyMap()
            }
        }

        /**
         * Matches the four-argument callback shape that parseResult takes; it ignores requestId
         * and statusCode and resumes with whatever entity and error it is given, so both may be
         * null together.
         */
        private class AccessTokenResultHandler(
            private val continuation: OneShotContinuation<AccessTokenResponse>
        ) : (String, Int, AccessTokenResponseEntity?, ErrorCodeException?) -> Unit {
            override fun invoke(
                requestId: String,
                statusCode: Int,
                responseBody: AccessTokenResponseEntity?,
                error: ErrorCodeException?
            ) {
                continuation.resume(
                    AccessTokenResponse(
                        accessTokenResponseEntity = responseBody,
                        exception = error
                    )
                )
            }
        }

        suspend fun execute() {
            // Suspends until the authorization-code step finishes; a null code ends the request
            // here with ERROR_GET_AUTHORIZATION_CODE, and no network call is made.
            val code = ProfileRemoteRequestUtility.getAuthorizationCode(context)
            if (code == null) {
                continuation.resume(
                    AccessTokenResponse(
                        exception = ErrorCodeException(
                            ProfileError.ERROR_GET_AUTHORIZATION_CODE,
                            CreateHttpCommonRequestHttpErrorCode.ERROR_HTTP_REQUEST_FAILED,
                            "getAuthorizationCode was null"
                        )
                    )
                )
                // Returning stops execute from going on to the token request once the continuation
                // has already been resumed.
                return
            }
            val request = httpRequest(AccessTokenRequestBuilder(code)::configure)

            // await suspends until the send completes; a null result is reported as
            // ERROR_GET_ACCESS_TOKEN with the same HTTP error code as the missing-code case.
            val result = request.send(ScpPaymentManager.getInstance()).await()
            if (result == null) {
                continuation.resume(
                    AccessTokenResponse(
                        exception = ErrorCodeException(
                            ProfileError.ERROR_GET_ACCESS_TOKEN,
                            CreateHttpCommonRequestHttpErrorCode.ERROR_HTTP_REQUEST_FAILED,
                            "AccessTokenRequest was null"
                        )
                    )
                )

                return
            }
            // On this path the continuation is resumed only by AccessTokenResultHandler, so that
            // handler is the only way the caller receives a parsed entity.
            result.parseResult(
                ProfileError.ERROR_GET_ACCESS_TOKEN,
                parser = AccessTokenEntityParser,
                errorHandler = AccessTokenResultHandler(continuation)
            )
        }

        /**
         * A TypeToken subclass keeps the generic type AccessTokenResponseEntity available at
         * runtime, so Gson can deserialize into it.
         */
        private class AccessTokenEntityTypeToken : TypeToken<AccessTokenResponseEntity>()
        /**
         * Turns the response body string into an entity. It creates a new type token on every
         * call, and it catches any exception thrown during parsing.
         */
        private object AccessTokenEntityParser : (String) -> AccessTokenResponseEntity? {
            override fun invoke(value: String): AccessTokenResponseEntity? {
                return try {
                    val typeToken = AccessTokenEntityTypeToken()
                    getGson().fromJson<AccessTokenResponseEntity>(value, typeToken.type)
                } catch (e: Exception) {
                    // A body that cannot be parsed yields no entity
                    null
                }
            }
        }
    }
}
