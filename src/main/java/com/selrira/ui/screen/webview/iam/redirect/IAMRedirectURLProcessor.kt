package com.selrira.ui.screen.webview.iam.redirect

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.selrira.mpower.app.R
import com.selrira.ui.errorhandler.codes.IAMErrorCode
import com.selrira.ui.screen.webview.iam.model.AutoLoginData
import com.selrira.ui.screen.webview.iam.model.IAMAccessTokenEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.webview.listeners.WebViewActionCallback
import com.selrira.ui.webview.listeners.WebViewResult
import com.selrira.uihelper.managers.profilers.WebViewProfilingManager

class IAMRedirectURLProcessor(
    private val context: Context,
    private val url: String,
    private val callback: WebViewActionCallback?
) {
    private fun notifyError(message: String, errorCode: IAMErrorCode, resId: Int) {
        callback?.onResult(WebViewResult.RedirectOutcome.RedirectFailure(message, errorCode, resId))
    }

    fun process() {
        WebViewProfilingManager
            .instance.apply { reset() }
            .recordState(
                WebViewProfilingManager.WebViewPerformanceState.IAMStartRedirectUrlProcessing
            )

        // Get access token, authorization code from url
        val dummyBaseUrl = "https://redirect.example/OpenIdRedirectUri" // Add base URL before parsing
        val uri = Uri.parse("$dummyBaseUrl?$url")

        val authorizationCode = uri.getQueryParameter("code").orEmpty()
        val accessToken = uri.getQueryParameter("access_token").orEmpty()

        // Check the authorization code not empty or not found in redirect url and return error message or not empty
        if (authorizationCode.isEmpty()) {
            // Authorization code not found in redirect url return error
            val errorMessage = "Parameter code not found in the redirect url or it is empty"
            notifyError(errorMessage, IAMErrorCode.ERROR_NO_AUTHORIZATION_CODE, R.string.ks_iam_error_no_authorization_code)
            return
        }
        if (accessToken.isEmpty()) {
            // Access token not found in redirect url return error
            val errorMessage = "Parameter access_token not found in the redirect url or it is empty"
            notifyError(errorMessage, IAMErrorCode.ERROR_NO_ACCESS_TOKEN, R.string.ks_iam_error_no_access_token)
            return
        }

        // Split the accessToken by "." to get the parts, first part is header, second is payload, and third is signature
        // We need the payload part to get the tenant id and userid from the access token.
        val accessTokenPayloadBase64Encoded = try {
            accessToken.split(".")[1]
        } catch (ex: Exception) {
            // Fetching the access token payload failed
            val errorMessage =
                "Fetching the access token payload failed with exception ${ex.message}"
            error(this, errorMessage, "processURL", "IAMRedirectURLProcessor")
            notifyError(
                "Access token doesn't have all the fields, please check the token, failed with exception ${ex.message}",
                IAMErrorCode.ERROR_NO_TENANT_NAME_FOUND,
                R.string.ks_iam_error_no_tenant_id
            )
            return
        }

        debug(
            this,
            "Authorization code : [redacted]" +
                    "\nAccess token : [redacted]" +
                    "\nAccess token payload base64 encoded : $accessTokenPayloadBase64Encoded",
            "processURL",
            "IAMRedirectURLProcessor"
        )

        // Decode the base64 encoded access token payload
        val accessTokenPayloadDecoded = try {
            val decodedAccessTokenPayload =
                Base64.decode(accessTokenPayloadBase64Encoded, Base64.URL_SAFE)
            String(decodedAccessTokenPayload)
        } catch (ex: Exception) {
            // Decoding the access token payload failed
            val exceptionsMessage =
                "Access token doesn't have all the fields, please check the token, failed with exception ${ex.message}"
            notifyError(exceptionsMessage, IAMErrorCode.ERROR_NO_CLIENTID_FOUND, R.string.ks_iam_error_no_tenant_id)
            return
        }

        try {
            val accessTokenEntity = IAMAccessTokenEntity.Parser.fromJson(accessTokenPayloadDecoded)
            debug(
                this,
                "Received accessToken = [redacted], " +
                        "authorizationCode = [redacted], " +
                        "preferredUsername = ${accessTokenEntity.preferredUsername}, " +
                        "userId = ${accessTokenEntity.userId}, " +
                        "tenantId = ${accessTokenEntity.tenantId}",
                "fetchAutoLoginDataFromUrl",
                "IAMRedirectURLProcessor"
            )

            callback?.onResult(
                WebViewResult.RedirectOutcome.RedirectSuccess(
                    redirectData = AutoLoginData(
                        userId = accessTokenEntity.userId!!,
                        tenantId = accessTokenEntity.tenantId!!,
                        preferredUsername = accessTokenEntity.preferredUsername!!,
                        accessToken = accessToken,
                        authorizationCode = authorizationCode
                    )
                )
            )
        } catch (ex: Exception) {
            // Parsing the access token payload failed
            val errorMessage =
                "Token content could not be parsed, reason: ${ex.message}"
            error(this, errorMessage, "fetchAutoLoginDataFromUrl", "IAMRedirectURLProcessor")
            notifyError("Token could not be parsed", IAMErrorCode.ERROR_TOKEN_PARSE_FAILED, R.string.ks_iam_error_parsing_json_response)
        }
    }
}
