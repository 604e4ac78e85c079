/*
 * Obtains an authorization code by building an authorization URL from identity settings and OpenID
 * client parameters. MPayAuthorizationManager then loads that URL using a certificate chain and
 * client credentials. The code is read from the code query parameter of the Location header in a
 * successful response. The result goes to a one-shot continuation as the code string or as null.
 * Null is returned when there is no current activity, no identity settings, no Location header, no
 * code parameter, or a failure result, and an error is logged before each null.
 */
package com.selrira.ui.utils.mpay

import android.net.Uri
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.screen.webview.urlformatter.UrlFormatter
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlin.coroutines.resume

object GetAuthorizationCodeAction {
    fun requestAuthorizationCode(continuation: OneShotContinuation<String?>) {
        val mPayManager = MPayManager.instance
        val currentContext = MPayManager.getCurrentActivityFor(mPayManager)
        // The activity is needed only to supply an application context to the authorization
        // manager; without one, no request is made.
        if (currentContext == null) {
            error(
                mPayManager,
                "Cannot get current activity context",
                "getAuthorizationCode",
                "MPayManager"
            )
            continuation.resume(null)
            return
        }
        // These settings supply the authorization URL, scope, trust store and client credentials,
        // so every later step depends on them.
        val identity =
            KsAppConfigManager.entityInstance.identityAccessManagementInformation
        if (identity == null) {
            error(
                mPayManager,
                "Cannot find identityAccessManagementInformation",
                "getAuthorizationCode",
                "MPayManager"
            )
            continuation.resume(null)
            return
        }
        val getAuthorizationCodeUrl = identity.getAuthorizationCodeUrl
        val clientId =
            MPayConfigManager.entityInstance.digitalIstanbulCardOpenIdParams.clientId
        val scope = identity.scope
        val redirectUri =
            MPayConfigManager.entityInstance.digitalIstanbulCardOpenIdParams.redirectUri
        // Response type code with response mode query asks for the code to come back as a query
        // parameter on the redirect, which is why it is read from the Location header below.
        val responseType = "code"
        val responseMode = "query"
        val urlFormatter = UrlFormatter(
            getAuthorizationCodeUrl,
            clientId,
            scope,
            redirectUri,
            responseType,
            responseMode
        )
        val url = urlFormatter.formattedUrl
        // The builder calls set the URL, callback, certificates and credentials, and
        // loadAuthorization is called last, after those settings are applied.
        val mPayAuthorizationManager = MPayAuthorizationManager(currentContext.applicationContext)
        mPayAuthorizationManager.setUrl(url)
            .setCallback(object : MpayListener {
                override fun onMpayResult(result: AuthorizationResult) {
                    if (result is AuthorizationResult.Success) {
                        val locationHeader = getLocationHeader(result.headers)
                        if (locationHeader == null) {
                            error(
                                this,
                                "Cannot find location field on the header",
                                "getAuthorizationCode",
                                "MPayManager"
                            )
                            continuation.resume(null)
                            return
                        }
                        // For example, a Location ending in ?code=abc&state=x yields abc.
                        val code = Uri.parse(locationHeader).getQueryParameter("code")
                        if (code == null) {
                            error(
                                this,
                                "Cannot find Authorization Code on the parameter",
                                "getAuthorizationCode",
                                "MPayManager"
                            )
                            continuation.resume(null)
                        } else {
                            // Carriage returns are stripped before handing the code on, so abc\r
                            // becomes abc.
                            continuation.resume(code.replace("\r", ""))
                        }
                    } else if (result is AuthorizationResult.Failure) {
                        error(
                            this,
                            "Authorization failure: " + result.reason,
                            "getAuthorizationCode",
                            "MPayManager"
                        )
                        // The failure reason is only logged, and the caller receives a plain null
                        // like on every other error path.
                        continuation.resume(null)
                    }
                }

                // The header name may come in either case
                private fun getLocationHeader(headers: Map<String, String>): String? {
                    // Only these two exact spellings are tried, so a form such as LOCATION returns
                    // null.
                    return headers["location"] ?: headers["Location"]
                }
            })
            .setCertificateChain(
                identity.serverCertificateTrustStore,
                KsSharedPreferences.instance.definedAppAsset
            )
            .setDomainAndPath(
                identity.clientAuthentication?.username,
                identity.clientAuthentication?.password
            )
            .loadAuthorization()
    }
}
