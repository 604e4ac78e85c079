/*
 * Extends the app's WebView so that, before a URL loads, it fetches a request token for each
 * configured identity provider of the logged-in user and sets each token as a cookie.
 * navigateToUrl gathers these cookies on an IO coroutine into a shared list. It then passes the
 * list to loadUrlWithCookies, which optionally clears old cookies, writes the new ones through
 * CookieManager and loads the page on the activity's UI thread. Profiling states are recorded
 * before and after both the fetching and the cookie setting. OpenID redirect codes are handed to
 * IAMRedirectURLProcessor.
 */
package com.selrira.ui.screen.webview

import android.content.Context
import android.util.AttributeSet
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.webview.iam.redirect.IAMRedirectURLProcessor
import com.selrira.ui.screen.webview.urltype.IdentityProviderCookie
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.extensions.validateIdentifier
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.webview.KsWebView
import com.selrira.ui.webview.cookie.CookieManager
import com.selrira.ui.webview.listeners.WebViewActionCallback
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.retry
import com.selrira.uihelper.managers.profilers.WebViewProfilingManager
import com.selrira.uihelper.managers.profilers.WebViewProfilingManager.WebViewPerformanceState
import kotlinx.coroutines.awaitAll

class mPowerWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KsWebView(context, attrs, defStyleAttr) {

    /**
     * The authority is the package name plus a fixed suffix, so package "a.b" gives
     * "a.b.ksfileprovider".
     */
    override fun getFileProviderName(): String = "${context.packageName}.ksfileprovider"

    /**
     * These getters read the config on every access rather than caching it, so config changes
     * apply on the next read.
     */
    override val whiteListedUrls: List<String>
        get() = KsAppConfigManager.entityInstance.defaultWebViewProperties.internalUrls

    override val serverCertificateTrustStore: List<String>
        get() = KsAppConfigManager.entityInstance.defaultWebViewProperties.serverCertificateTrustStore

    /**
     * A missing asset value becomes an empty string rather than null.
     */
    override val serverCertificatesDirectory: String
        get() = KsSharedPreferences.instance.definedAppAsset.orEmpty()

    /**
     * This function fetches the logged-in user identifier and its identity providers and, if a user
     * is logged in, sets the identity provider details as cookies in the WebView.
     *
     * @param url The url that needs to be loaded in WebView
     *
     */
    override fun navigateToUrl(url: String?) {
        // If hasContent rejects the url, only an error is logged and nothing is loaded.
        if (hasContent(url)) {

            debug("Loading $url")

            // The single asyncIO block fills this list, and it is read only after awaitAll
            // returns, so it is complete before loadUrlWithCookies runs.
            val identityProviderUrlCookiesList = mutableListOf<IdentityProviderCookie>()
            val entity = KsAppConfigManager.entityInstance
            launchIO {

                WebViewProfilingManager.instance.recordState(WebViewPerformanceState.BeforeFetchedCookiesFromSSMS)

                // When there is no logged-in user or the identifier resolves to null, token
                // fetching is skipped and the URL loads with an empty cookie list.
                val user = ContactDataHandler.instance.loggedInUser?.userIdentifier?.validateIdentifier()

                if (user != null) {
                    debug("Logged in user [$user]")

                    // The list holds one async job, so providers are handled one after another
                    // inside it. awaitAll just waits for that one job.
                    listOf(
                        asyncIO {
                            entity.identityProvider.forEach { identityProvider ->

                                val audience = identityProvider.audience

                                // Replaces every "{ecoId}" with the user's tenantId, or with an
                                // empty string when tenantId is null. A null input yields "". For
                                // example, "a/{ecoId}/b" with tenant "t1" becomes "a/t1/b".
                                val replaceTokenFunction:(path: String?) -> String = { path ->
                                    path?.replace("{ecoId}", user.tenantId ?: "") ?: ""
                                }

                                val domainUrl = replaceTokenFunction(identityProvider.cookieDomain)
                                val path = replaceTokenFunction(identityProvider.path)

                                debug(message = "Identity provider audience : [$audience]\ndomain : [$domainUrl]\npath : [$path]")

                                // Each provider's token request goes through retry, and the loop
                                // only moves to the next provider after it returns, so the total
                                // wait grows with the number of providers.
                                val requestToken: String? = retry(10, 100, 20000, 1.7) {
                                    debug("Getting token")
                                    AstService.instance.getRequestToken(audience)
                                }

                                // A provider whose token is empty is skipped with a warning, so
                                // the cookie list can be shorter than the provider list.
                                if (hasContent(requestToken)) {
                                    debug(message = "Cookie to be set is : RequestToken for audience -> [$audience]")

                                    identityProviderUrlCookiesList.add(
                                        IdentityProviderCookie(domainUrl, path, requestToken!!)
                                    )
                                } else {
                                    warn("RequestToken was empty for audience -> $audience")
                                }
                            }
                        }
                    ).awaitAll()
                }

                WebViewProfilingManager.instance.recordState(WebViewPerformanceState.FetchedCookiesFromSSMS)

                // The !! relies on the hasContent check done before the coroutine was launched.
                loadUrlWithCookies(url!!, identityProviderUrlCookiesList)
            }

        } else {
            error("url was empty or null")
        }
    }

    /**
     * Removes all previous cookies from the current WebView if the `clearAppCookies` flag is
     * set to `true`. After that, sets the given cookies and loads the url.
     *
     * @param finalUrl The url that needs to be loaded in WebView
     * @param identityProviderUrlCookiesList List of cookies that will be injected into the WebView
     */
    private fun loadUrlWithCookies(
        finalUrl: String,
        identityProviderUrlCookiesList: List<IdentityProviderCookie>
    ) {

        debug(message = "Identity provider list size = [${identityProviderUrlCookiesList.size}], finalUrl = [$finalUrl]")

        WebViewProfilingManager.instance.recordState(WebViewPerformanceState.CookiesSettingToDomainsStart)
        //clear cookies
        if (clearAppCookies) CookieManager.clearCookies(context)

        for (selriraWebCookie in identityProviderUrlCookiesList) {

            val url = selriraWebCookie.url
            val path = selriraWebCookie.path
            val token = selriraWebCookie.token

            debug(message = "Setting the cookie\nurl : $url\npath : $path")

            CookieManager.setCookie(
                url,
                path,
                token
            )
        }
        WebViewProfilingManager.instance.recordState(WebViewPerformanceState.CookiesSettingToDomainsDone)

        // This method runs on the IO coroutine, so loadUrl is posted to the activity's UI thread.
        // If no activity can be resolved, the page is not loaded.
        val currentContext = activity(context)

        if(currentContext==null) {
            error("Activity was null, url can't be loaded!")
        }
        else currentContext.runOnUiThread {
            debug(message = "finalUrl = [$finalUrl]")
            super.loadUrl(finalUrl)
        }

        // This read runs right after the load is posted. Only whether a cookie exists is logged,
        // never the token itself.
        val cookieString = CookieManager.getCookie(finalUrl)
        debug(message = "Cookie got is : ${if (cookieString.isNullOrEmpty()) "none" else "present"}")
    }

    override fun onOpenIdRedirectUriCode(url: String, webViewActionCallback: WebViewActionCallback?) {
        debug("Open ID redirect received, webViewActionCallback = [$webViewActionCallback]")
        IAMRedirectURLProcessor(context, url, webViewActionCallback).process()
    }
}
