/*
 * Obtains an authorization response for an app-to-app flow by first requesting a JWT for every
 * configured identity provider and then sending one GET request that carries those tokens as
 * cookies. Callers configure the manager through the chainable with* methods, then call
 * loadAuthorization; the URL, headers, certificate file and callback are read inside the launched
 * coroutine, so they must be set before the request step runs. The outcome reaches the caller only
 * through App2AppListener as an App2AppSuccess holding the response headers or an App2AppFailure
 * holding a reason string.
 */
package com.selrira.ui.utils.app2app

import android.content.Context
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.webview.urltype.IdentityProviderCookie
import com.selrira.ui.utils.app2app.callbacks.App2AppListener
import com.selrira.ui.utils.app2app.callbacks.App2AppResult
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.launchInScope
import com.selrira.uihelper.utilities.FileManager
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent
import com.selrira.wrapper.events.StatusType
import java.lang.ref.WeakReference
import kotlinx.coroutines.awaitAll

class App2AppDataManager(sourceContext: Context) {

    /**
     * Target of the request, set by withUrl; if it is never set, the request is built with a null
     * URL.
     */
    private var url: String? = null
    private var callback: App2AppListener? = null
    /**
     * Set to true when loading starts and reset only once a non-null result event arrives.
     */
    private var loading = false
    private var certificateFile: String? = null
    private var hostHeader: String? = null
    private var userAgentHeader: String? = null
    /**
     * Held weakly so the manager does not keep the Context alive; withCertificateChain is the only
     * reader.
     */
    private val contextRef = WeakReference(sourceContext)

    fun loadAuthorization() {
        loading = true

        val appConfigEntity = KsAppConfigManager.entityInstance

        val cookiesIdentityProviderList = mutableListOf<IdentityProviderCookie>()

        launchInScope {

            // A single IO task is wrapped in a list so awaitAll can suspend until it finishes.
            // Providers are processed one after another inside it, so the cookie list is only
            // written by this task and is read only after awaitAll returns.
            val tasks = listOf(asyncIO {
                appConfigEntity.identityProvider.forEach { identityProviderEntity ->

                    val audience = identityProviderEntity.audience

                    @Suppress("BlockingMethodInNonBlockingContext")
                    val tenantId = ContactDataHandler.instance.loggedInUser?.userIdentifier?.tenantId.orEmpty()
                    // The {ecoId} placeholder is filled with the logged-in user's tenant id, for
                    // example "{ecoId}.host" with tenant "t1" becomes "t1.host"; with no logged-in
                    // user the placeholder becomes an empty string.
                    val cookieDomain = identityProviderEntity.cookieDomain?.replace("{ecoId}", tenantId).orEmpty()
                    val path = identityProviderEntity.path?.replace("{ecoId}", tenantId).orEmpty()

                    debug("Identity provider audience : $audience\ndomain : $cookieDomain\npath : $path", "loadAuthorization", "App2AppDataManager")

                    info("now requesting JWT token with audience '$audience' with event 'RequestTokenEvent'", "loadAuthorization", "App2AppDataManager")
                    // A non-OK status yields an empty token, which still adds a cookie entry. A
                    // null result yields null, and that provider is skipped.
                    val token = AstService.instance.sendRequestTokenEvent(audience.orEmpty())?.let {
                        if (it.status == StatusType.OK) {
                            info("received JWT token length '${it.token.length}' with audience '$audience'  with event 'RequestTokenResultEvent'", "loadAuthorization", "App2AppDataManager")
                            it.token
                        } else {
                            error("receiving JWT token length '0' with audience '$audience' with event '$it'", "loadAuthorization", "App2AppDataManager")
                            ""
                        }
                    } ?: run {
                        error("sendRequestTokenEvent result was null or unexpected", "loadAuthorization", "App2AppDataManager")
                        null
                    }
                    token?.let {
                        @Suppress("BlockingMethodInNonBlockingContext")
                        debug("Cookie to be set with length '${it.length}' for audience -> [$audience]", "loadAuthorization", "App2AppDataManager")
                        cookiesIdentityProviderList += IdentityProviderCookie(cookieDomain, path, it)
                    }
                }
            }).awaitAll()
            // Entries are concatenated without separators between them, e.g. two providers give
            // "saml_authorization=A; path=/a; domain=d1;saml_authorization=B; path=/b;
            // domain=d2;".
            var cookieToSet = ""
            for(cookie in cookiesIdentityProviderList) {
                cookieToSet += "saml_authorization=" + cookie.token + "; path=" + cookie.path + "; domain=" + cookie.domain + ";"
            }
            debug( "Cookie formatted with length ${cookieToSet.length}", "loadAuthorization", "App2AppDataManager")

            info("start requesting openId authorization code from url '$url' with event 'CreateHttpCommonRequestEvent'", "loadAuthorization", "App2AppDataManager")
            // Without a listener the coroutine ends here, after the tokens were fetched, and no
            // request is sent.
            val listener = callback ?: return@launchInScope
            val resultEvent = buildRequest {
                // The explicit label is needed because inside the builder block a bare url refers
                // to the builder's own property.
                url = this@App2AppDataManager.url
                method = CreateHttpCommonRequestEvent.HttpMethod.GET
                path = ""
                query = "text/plain"
                userName = hostHeader
                password = userAgentHeader
                // The combined certificate content from withCertificateChain is sent as the body
                // bytes; it is null if that method was not called or the Context was gone.
                body = certificateFile?.toByteArray()
                headers = mapOf("Cookie" to cookieToSet)
            }.send(ScpContactManager.instance).await()

            // A null result event produces no callback, so the listener is not notified in that
            // case.
            resultEvent?.let { resultEventNotNull ->
                debug("Result event : $resultEventNotNull" + "Response Header : "+ resultEventNotNull.responseHeaders,"onResponse - CreateHttpCommonRequestResultEvent", "App2AppDataManager")
                loading = false

                // Only a 302 redirect counts as a completed exchange; any other code, e.g. 200, is
                // reported as "Unexpected HTTP Status(200)".
                if (resultEventNotNull.httpStatus == 302) {
                    if (resultEventNotNull.status == CreateHttpCommonRequestResultEvent.Status.SUCCESS) {
                        info("process of receiving authorization code finished with success with event 'CreateHttpCommonRequestResultEvent' and with status code '${CreateHttpCommonRequestResultEvent.Status.SUCCESS}'", "loadAuthorization", "App2AppDataManager")
                    } else {
                        error("process of receiving authorization code  finished  with event 'CreateHttpCommonRequestResultEvent' and with status code '${resultEventNotNull.status.name}'", "loadAuthorization", "App2AppDataManager")
                    }

                    // Three named failure statuses are passed on by their own names, and any other
                    // non-success status is reported as REQUEST_FAILED.
                    when (resultEventNotNull.status) {
                        CreateHttpCommonRequestResultEvent.Status.SUCCESS -> {
                            listener.onApp2AppResult(App2AppResult.App2AppSuccess(resultEventNotNull.responseHeaders))

                        }
                        CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE ->
                            listener.onApp2AppResult(
                                App2AppResult.App2AppFailure(
                                    CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE.name
                                )
                            )
                        CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED ->
                            listener.onApp2AppResult(App2AppResult.App2AppFailure(CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED.name))
                        CreateHttpCommonRequestResultEvent.Status.TIMEOUT ->
                            listener.onApp2AppResult(App2AppResult.App2AppFailure(CreateHttpCommonRequestResultEvent.Status.TIMEOUT.name))
                        else ->
                            listener.onApp2AppResult(
                                App2AppResult.App2AppFailure(
                                    CreateHttpCommonRequestResultEvent.Status.REQUEST_FAILED.name
                                )
                            )
                    }
                } else {
                    error("process of receiving authorization code  finished  with event 'CreateHttpCommonRequestResultEvent' and with the error message: Unexpected HTTP Status(${resultEventNotNull.httpStatus})", "loadAuthorization", "App2AppDataManager")
                    listener.onApp2AppResult(App2AppResult.App2AppFailure("Unexpected HTTP Status(${resultEventNotNull.httpStatus})"))
                }
            }
        }

    }

    /**
     * Merges the chain entries through FileManager into a value stored for the request body; if
     * the Context has been collected the stored value becomes null.
     */
    fun withCertificateChain(certificateChain: List<String>, fileName: String?): App2AppDataManager {
        certificateFile = contextRef.get()?.run {
            FileManager.combineFiles(this, certificateChain, fileName)
        }
        return this
    }

    /**
     * Stores both values; loadAuthorization passes them to the request builder as userName and
     * password.
     */
    fun withHeaders(hostHeader: String?, userAgentHeader: String?): App2AppDataManager {
        this.hostHeader = hostHeader
        this.userAgentHeader = userAgentHeader
        return this
    }

    fun withCallback(callback: App2AppListener): App2AppDataManager {
        this.callback = callback
        return this
    }

    fun withUrl(urlString: String): App2AppDataManager {
        this.url = urlString
        return this
    }

}
