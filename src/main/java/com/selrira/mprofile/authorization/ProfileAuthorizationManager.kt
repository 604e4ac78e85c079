/*
 * Collects a token for each configured identity provider, joins the tokens into one Cookie header,
 * then sends a GET request with that header and an optional certificate body, and reports the
 * outcome to a callback. The chaining setters store the url, credentials, certificate and callback
 * in mutable fields that loadAuthorization reads later, so they must be called first.
 * loadAuthorization starts a coroutine that waits for identityProviderCoroutine to fill a shared
 * cookie list before the request is built. The request result status is then turned into a
 * ProfileUpdateResult.
 */
package com.selrira.mprofile.authorization

import android.content.Context
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.webview.urltype.IdentityProviderCookie
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.appconfig.model.AppConfigEntity
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.utilities.FileManager
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent
import com.selrira.wrapper.events.RequestTokenResultEvent
import com.selrira.wrapper.events.StatusType
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay

/**
 * Holds request settings in mutable fields. Every setter returns the same instance so calls can be
 * chained before loadAuthorization.
 */
internal class ProfileAuthorizationManager(context: Context) {

    /**
     * Held weakly so the manager does not keep the Context alive. If it has been collected,
     * setCertificateChain stores null instead of a certificate.
     */
    private val contextRef = WeakReference(context)
    /**
     * When this is null, loadAuthorization still fetches tokens, but the HTTP request is skipped
     * because it is built only inside callback?.let.
     */
    private var callback: ResultCallback? = null
    private var url: String? = null
    private var audienceIdentifier: String? = null
    private var clientSecret: String? = null
    private var certificate: String? = null

    fun setCallback(callback: ResultCallback): ProfileAuthorizationManager {
        this.callback = callback
        return this
    }

    fun setUrl(urlString: String): ProfileAuthorizationManager {
        this.url = urlString
        return this
    }

    fun setCredentials(audienceIdentifier: String?, clientSecret: String?): ProfileAuthorizationManager {
        this.audienceIdentifier = audienceIdentifier
        this.clientSecret = clientSecret
        return this
    }

    /**
     * Joins the listed files into one string with FileManager. A previously set certificate is
     * replaced by null if the Context is gone.
     */
    fun setCertificateChain(certificateChain: List<String>): ProfileAuthorizationManager {
        this.certificate = contextRef.get()?.let {
            FileManager.combineFiles(it, certificateChain)
        }
        return this
    }

    /**
     * Requests a token for every configured identity provider, builds the authorization cookies
     * from them and then requests the openId authorization code from the configured url.
     * The outcome is handed to the callback.
     */
    fun loadAuthorization() {
        ProfileLogger.debug(this, "Called", "loadAuthorization", "ProfileAuthorizationManager")
        // Created here and filled by identityProviderCoroutine. The cookie string is read from it
        // only after that work has been awaited.
        val cookies: MutableList<IdentityProviderCookie> = mutableListOf()
        // The app config is read once, when loadAuthorization is called, and that same entity is
        // used for every provider in this run.
        val appConfigEntity = KsAppConfigManager.getEntityInstance()
        launchCoroutine {
            loadAuthorizationCoroutine(cookies, appConfigEntity)
        }
    }

    private suspend fun CoroutineScope.loadAuthorizationCoroutine(
        cookies: MutableList<IdentityProviderCookie>,
        appConfigEntity: AppConfigEntity
    ) {
        // Wrapping the single IO task in a list and awaiting it makes sure every provider has been
        // processed before the cookie string is built.
        listOf(asyncIO { identityProviderCoroutine(appConfigEntity, cookies) }).awaitAll()
        var cookie = ""
        // Entries are joined with no separator besides each entry's own trailing semicolon. For
        // two tokens A and B the result starts "saml_authorization=A; path=...;
        // domain=...;saml_authorization=B;". An empty list gives an empty Cookie header.
        cookies.forEach {
            cookie += "saml_authorization=${it.token}; path=${it.path}; domain=${it.domain};"
        }
        // Token values are masked with the regex so the log shows only paths and domains.
        ProfileLogger.debug(this, "Cookie formatted is " +
            cookie.replace(Regex("saml_authorization=[^;]*"), "saml_authorization=***"),
            "loadAuthorization", "ProfileAuthorizationManager")
        ProfileLogger.debug(this, "start requesting openId authorization code from url '${url}' with " +
            "event 'CreateHttpCommonRequestEvent'", "loadAuthorization", "ProfileAuthorizationManager")
        callback?.let { resultCallback ->
            val sendRequestDeferred = buildRequest {
                url = this@ProfileAuthorizationManager.url
                method = CreateHttpCommonRequestEvent.HttpMethod.GET
                path = ""
                contentType = "text/plain"
                this@ProfileAuthorizationManager.audienceIdentifier =
                    this@ProfileAuthorizationManager.audienceIdentifier.orEmpty()
                accept = accept.orEmpty()
                // The combined certificate text is sent as the body of the GET. It is null when
                // setCertificateChain was never called or the Context was gone.
                body = certificate?.toByteArray()
                headers = mapOf("Cookie" to cookie)
                ProfileLogger.debug(this, "Builder $this", "loadAuthorization", "ProfileAuthorizationManager")
            }.sendWithDefaults(ScpPaymentManager.getInstance())
            // Suspends this coroutine until the request reports back. The result can be null, and
            // that case is handled in the else branch.
            val resultEvent = sendRequestDeferred.await()
            // A null result event (no reply came) is reported as REQUEST_FAILED.
            if (resultEvent != null) {
                ProfileLogger.debug(this,
                    "Result event : $resultEvent\n" +
                        "Response Status : ${resultEvent.httpStatus}\n" +
                        "Response Header : ${resultEvent.responseHeaders}\n",
                    "loadAuthorization", "ProfileAuthorizationManager")
                // Only SUCCESS forwards the response headers. The three named failures are passed
                // on by their enum name, and every other status, such as one added later, is
                // reported as REQUEST_FAILED.
                when(resultEvent.status) {
                    CreateHttpCommonRequestResultEvent.Status.SUCCESS -> {
                        resultCallback.onResult(ProfileUpdateResult.Success(resultEvent.responseHeaders))
                    }
                    CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE -> {
                        resultCallback.onResult(
                            ProfileUpdateResult.Failure(
                                CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE.name
                            )
                        )
                    }
                    CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED -> {
                        resultCallback.onResult(
                            ProfileUpdateResult.Failure(
                                CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED.name
                            )
                        )
                    }
                    CreateHttpCommonRequestResultEvent.Status.TIMEOUT -> {
                        resultCallback.onResult(
                            ProfileUpdateResult.Failure(
                                CreateHttpCommonRequestResultEvent.Status.TIMEOUT.name
                            )
                        )
                    }
                    else -> {
                        resultCallback.onResult(
                            ProfileUpdateResult.Failure(
                                CreateHttpCommonRequestResultEvent.Status.REQUEST_FAILED.name
                            )
                        )
                    }
                }
            } else {
                resultCallback.onResult(
                    ProfileUpdateResult.Failure(CreateHttpCommonRequestResultEvent.Status.REQUEST_FAILED.name)
                )
            }
        }
    }

    private suspend fun CoroutineScope.identityProviderCoroutine(
        appConfigEntity: AppConfigEntity,
        cookies: MutableList<IdentityProviderCookie>
    ) {
        (appConfigEntity.identityProvider).forEach { identityProvider ->
            val audience = identityProvider.audience
            // The logged-in user is looked up again for each provider. Without a user, or without
            // a tenantId, ecoId is empty.
            val userWrapper = ContactDataHandler.getInstance().getLoggedInUser()
            val ecoId: String = userWrapper?.userIdentifier?.tenantId.orEmpty()
            // Fills the "{ecoId}" placeholder. For example, with tenantId "t1" the template
            // "{ecoId}.host" becomes "t1.host". A missing template becomes an empty string.
            val domain = identityProvider.cookieDomain?.replace("{ecoId}", ecoId).orEmpty()
            val path = identityProvider.path?.replace("{ecoId}", ecoId).orEmpty()
            ProfileLogger.debug(this, "Identity provider audience : $audience\n" +
                "domain : $domain\n" +
                "path : $path", "loadAuthorization", "ProfileAuthorizationManager")
            var token = ""
            ProfileLogger.info(this, "now requesting JWT token with audience '$audience' with event 'RequestTokenEvent'",
                "loadAuthorization", "ProfileAuthorizationManager")
            var result: RequestTokenResultEvent? = null
            // up to 9 attempts, waiting 500 ms after each empty result
            var i = 9
            do {
                i--
                result = getRequestTokenResult(audience.orEmpty())
                // Trace: i goes 8, 7, …, 0 across nine calls, and the loop ends when i reaches 0.
                // The delay also runs after the ninth empty result, so a provider that never
                // answers costs about 4.5 seconds before it is given up.
                if (result == null) delay(500) else break
            } while (i > 0)
            // After all attempts return null, no cookie is added for this provider, so it simply
            // has no entry in the header.
            if ( result == null) {
                ProfileLogger.error(this, "sendRequestTokenEvent result was null or unexpected",
                    "loadAuthorization", "ProfileAuthorizationManager")
            } else {
                // A reply whose status is not OK still adds a cookie for its domain and path, but
                // with an empty token.
                if (result.status == StatusType.OK) {
                    ProfileLogger.info(this, "received JWT token length '${result.token.length}' " +
                        "with audience '$audience'  with event 'RequestTokenResultEvent'",
                        "loadAuthorization", "ProfileAuthorizationManager")
                    token = result.token
                } else {
                    ProfileLogger.error(this, "receiving JWT token length '0' with audience '$audience' " +
                        "with event '$result'", "loadAuthorization", "ProfileAuthorizationManager")
                }
                ProfileLogger.debug(this, "Cookie to be set is : " +
                    "[${token.length} chars] for audience -> [$audience]",
                    "loadAuthorization", "ProfileAuthorizationManager")
                cookies.add(IdentityProviderCookie(domain, path, token))
            }
        }
    }

    /**
     * Turns the token request into a suspend call. It resumes with the event when one is
     * available, and with null otherwise, so identityProviderCoroutine can retry.
     */
    private suspend fun getRequestTokenResult(audience: String) : RequestTokenResultEvent? =
        suspendCoroutine { continuation ->
            val tokenContinuation = OneShotContinuation(continuation)
            // The token request is started in a separate coroutine. Both branches resume
            // tokenContinuation exactly once, which is what lets suspendCoroutine return.
            launchCoroutine {
                AstService.getInstance().sendRequestTokenEvent(audience)?.let { event ->
                    ProfileLogger.debug(this, "We have RequestTokenResultEvent",
                        "getRequestTokenResult", "ProfileAuthorizationManager")
                    tokenContinuation.resume(event)
                } ?: run {
                    ProfileLogger.debug(this,
                        "RequestTokenResultEvent is not ready, will try to check after 500 mil.sec.",
                        "getRequestTokenResult", "ProfileAuthorizationManager")
                    tokenContinuation.resume(null)
                }
            }
        }
}
