/*
 * Requests an authorization response from a configured URL and reports the outcome to a listener.
 * The fluent setters fill mutable fields that loadAuthorization reads only inside its coroutine,
 * after the token phase, so set them beforehand. loadAuthorization asks AstService for one request
 * token per identity provider of the app-config entity and turns each non-empty token into a
 * cookie. It then sends a single GET through ScpContactManager with all cookies joined into one
 * Cookie header. The result status is mapped to AuthorizationResult.Success or Failure for the
 * listener.
 */
package com.selrira.ui.utils.mpay

import android.content.Context
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.webview.urltype.IdentityProviderCookie
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.utilities.FileManager
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent
import kotlinx.coroutines.awaitAll
import java.lang.ref.WeakReference

class MPayAuthorizationManager(
    context: Context,
) {

    /**
     * Held weakly, so if the context has been collected by the time setCertificateChain runs,
     * certificateData becomes null.
     */
    private val contextRef = WeakReference(context)
    private var certificateData: String? = null
    private var domain: String? = null
    private var path: String? = null
    /**
     * When this stays null, loadAuthorization still fetches tokens but never sends the request or
     * reports anything.
     */
    private var callback: MpayListener? = null
    private var url: String? = null

    fun setCertificateChain(certificateChain: List<String>, pinningFolderName: String?): MPayAuthorizationManager {
        certificateData = contextRef.get()?.let { FileManager.combineFiles(it, certificateChain, pinningFolderName) }
        return this
    }

    fun setCallback(callback: MpayListener): MPayAuthorizationManager {
        this.callback = callback
        return this
    }

    fun setDomainAndPath(domain: String?, path: String?): MPayAuthorizationManager {
        this.domain = domain
        this.path = path
        return this
    }

    fun setUrl(urlString: String): MPayAuthorizationManager {
        this.url = urlString
        return this
    }

    fun loadAuthorization() {
        val cookies = arrayListOf<IdentityProviderCookie>()
        val entity = KsAppConfigManager.getEntityInstance()
        launchCoroutine {
            // Waits for the whole token phase, so the cookies list is complete before the header
            // string is built.
            awaitAll(
                asyncIO {
                    entity.identityProvider
                        .forEach { idp ->
                            val userIdentifier = ContactDataHandler.getInstance().getLoggedInUser()?.userIdentifier
                            // Without a logged-in user, "{ecoId}" is replaced by an empty string,
                            // e.g. domain "{ecoId}.host" becomes ".host"; with tenant "t1" it
                            // becomes "t1.host".
                            val tenantId = userIdentifier?.tenantId ?: ""
                            val audience = idp.audience
                            val cookieDomain = idp.cookieDomain?.replace("{ecoId}", tenantId) ?: ""
                            val cookiePath = idp.path?.replace("{ecoId}", tenantId) ?: ""
                            debug("Identity provider audience : $audience\ndomain : $cookieDomain\npath : $cookiePath", "loadAuthorization", "MPayAuthorizationManager")
                            info("now requesting JWT token with audience '$audience' with event 'RequestTokenEvent'", "loadAuthorization", "MPayAuthorizationManager")
                            // The inner job is awaited at once, so providers obtain their tokens
                            // one after another.
                            val requestToken = asyncIO {
                                AstService.getInstance().getRequestTokenOrDefault(audience ?: "", "")
                            }.await()
                            // A provider whose token has no content is logged and skipped, so it
                            // adds no cookie.
                            if (requestToken.hasContent()) {
                                debug("Cookie to be set is : RequestToken = [***] for audience -> [$audience]", "loadAuthorization", "MPayAuthorizationManager")
                                cookies.add(
                                    IdentityProviderCookie(
                                        domain = cookieDomain,
                                        path = cookiePath,
                                        token = requestToken
                                    )
                                )
                            } else error("sendRequestTokenEvent result was null or unexpected", "loadAuthorization", "MPayAuthorizationManager")
                        }
                }
            )
            // With no cookies, the Cookie header is sent with an empty value.
            var cookieString = ""

            for (cookie in cookies) {
                // Entries are appended with no separator after the trailing ';', e.g.
                // "saml_authorization=A; path=/p; domain=d;saml_authorization=B; path=/q;
                // domain=e;".
                cookieString += "saml_authorization=${cookie.token}; path=${cookie.path}; domain=${cookie.domain};"
            }
            // The request tokens are masked so they do not end up in the log
            debug("Cookie formatted is " + cookieString.replace(Regex("saml_authorization=[^;]*"), "saml_authorization=***"), "loadAuthorization", "MPayAuthorizationManager")
            info("start requesting openId authorization code from url '$url' with event 'CreateHttpCommonRequestEvent'", "loadAuthorization", "MPayAuthorizationManager")
            // The request is built and sent only when a listener is present; every outcome goes to
            // that one listener.
            callback?.let { listener ->
                buildRequest {
                    setUrl(this@MPayAuthorizationManager.url)
                    setMethod(CreateHttpCommonRequestEvent.HttpMethod.GET)
                    setPath("")
                    setQuery("text/plain")
                    // The stored domain and path values are passed as the request's user name and
                    // password fields.
                    userName = domain
                    password = this@MPayAuthorizationManager.path
                    // Null when no certificate chain was set or the context was gone.
                    setBody(certificateData?.toByteArray())
                    setHeaders(mapOf("Cookie" to cookieString))
                }
                    .send(ScpContactManager.getInstance())
                    .await()
                    ?.let { result ->
                        debug("Result event : $result" + "Response Header : " + result.responseHeaders, "onResponse - CreateHttpCommonRequestResultEvent", "MPayAuthorizationManager")


                        // A null result skips this block, so the listener gets no call; each named
                        // failure status passes its own enum name.
                        when (result.status) {
                            CreateHttpCommonRequestResultEvent.Status.SUCCESS -> listener.onMpayResult(AuthorizationResult.Success(result.responseHeaders))

                            CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE ->
                                listener.onMpayResult(AuthorizationResult.Failure(CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE.name))

                            CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED ->
                                listener.onMpayResult(AuthorizationResult.Failure(CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED.name))

                            CreateHttpCommonRequestResultEvent.Status.TIMEOUT -> listener.onMpayResult(AuthorizationResult.Failure(CreateHttpCommonRequestResultEvent.Status.TIMEOUT.name))
                            else -> listener.onMpayResult(AuthorizationResult.Failure(CreateHttpCommonRequestResultEvent.Status.REQUEST_FAILED.name))
                        }
                    }
            }
        }
    }
}
