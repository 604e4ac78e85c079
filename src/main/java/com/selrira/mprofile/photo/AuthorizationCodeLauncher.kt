/*
 * Obtains an authorization code by running an authorization request and reading the code from the
 * redirect it returns. launch needs a Context and the identityAccessManagementInformation
 * configuration, and it resumes the continuation with null if either is missing. Otherwise it
 * builds the authorization URL and hands it to ProfileAuthorizationManager, together with the
 * trust store and the client credentials. AuthorizationCodeCallback reads the Location header of a
 * Success result and resumes with the "code" query parameter; a missing header, a missing
 * parameter and a Failure result are each logged and resumed with null.
 */
package com.selrira.mprofile.photo

import android.content.Context
import android.net.Uri
import com.selrira.mprofile.authorization.ProfileAuthorizationManager
import com.selrira.mprofile.authorization.ProfileUpdateResult
import com.selrira.mprofile.authorization.ResultCallback
import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.ui.screen.webview.urlformatter.UrlFormatter
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlin.coroutines.resume

internal class AuthorizationCodeLauncher(
    private val context: Context?
) {

    /**
     * Null is the single failure value the caller sees; each early return after resuming keeps the
     * rest of launch from running.
     */
    fun launch(continuation: OneShotContinuation<String?>) {
        if (context == null) {
            ProfileLogger.error(
                ProfileRemoteRequestUtility,
                "Cannot find application Context",
                "getAuthorizationCode",
                "ProfileRemoteRequestUtility"
            )
            continuation.resume(null)
            return
        }

        // This configuration supplies the authorization URL, the scope, the server trust store and
        // the client credentials used below.
        val info =
            KsAppConfigManager.entityInstance.identityAccessManagementInformation
        if (info == null) {
            ProfileLogger.error(
                ProfileRemoteRequestUtility,
                "Cannot find identityAccessManagementInformation",
                "getAuthorizationCode",
                "ProfileRemoteRequestUtility"
            )
            continuation.resume(null)
            return
        }
        // With responseType "code" and responseMode "query", the code is expected as a query
        // parameter of the redirect location, which is where the callback looks for it.
        val urlFormatter = UrlFormatter(
            urlToFormat = info.getAuthorizationCodeUrl,
            clientId = ProfileConfigManager.getProfileConfigEntity().profileOpenIdParams.clientId,
            scope = info.scope,
            redirectUri = ProfileConfigManager.getProfileConfigEntity().profileOpenIdParams.redirectUri,
            responseType = "code",
            responseMode = "query"
        )
        ProfileAuthorizationManager(context = context)
            .setUrl(urlString = urlFormatter.formattedUrl)
            .setCallback(AuthorizationCodeCallback(continuation))
            .setCertificateChain(certificateChain = info.serverCertificateTrustStore)
            .setCredentials(
                audienceIdentifier = info.clientAuthentication?.username,
                clientSecret = info.clientAuthentication?.password
            )
            .loadAuthorization()
    }

    private class AuthorizationCodeCallback(private val continuation: OneShotContinuation<String?>) :
        ResultCallback {
        override fun onResult(result: ProfileUpdateResult) {
            if (result is ProfileUpdateResult.Success) {
                val locationValue = result.headers.findLocation()
                if (locationValue != null) {
                    // For example, a location ending in ?code=abc&state=1 yields "abc"; a location
                    // with no code parameter gives null and falls to the logging branch.
                    val authorizationCode =
                        Uri.parse(locationValue).getQueryParameter("code")
                    if (authorizationCode != null) {
                        // Strip carriage return characters from the code
                        continuation.resume(authorizationCode.replace("\r", ""))
                    } else {
                        ProfileLogger.error(
                            this,
                            "Cannot find Authorization Code on the parameter",
                            "getAuthorizationCode",
                            "ProfileRemoteRequestUtility"
                        )
                        continuation.resume(null)
                    }
                } else {
                    ProfileLogger.error(
                        this,
                        "Cannot find location field on the header",
                        "getAuthorizationCode",
                        "ProfileRemoteRequestUtility"
                    )
                    continuation.resume(null)
                }
            } else if (result is ProfileUpdateResult.Failure) {
                ProfileLogger.error(
                    this,
                    "Authorization failure: ${result.reason}",
                    "getAuthorizationCode",
                    "ProfileRemoteRequestUtility"
                )
                continuation.resume(null)
            }
        }

        /**
         * Only these two spellings are checked, because Map lookup is case-sensitive; a key such
         * as "LOCATION" is not found and leads to the missing-location branch.
         */
        private fun Map<String, String>.findLocation(): String? =
            get("location") ?: get("Location")
    }
}
