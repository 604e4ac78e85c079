/*
 * Downloads a mini-app style description as JSON and hands the parsed style or an error message to
 * a WebViewCustomizer. Callers set up an instance through the chained with* methods for URL,
 * certificate files and callback, then call fetchCustomizationStyle, which needs the callback set
 * first. The certificate chain sent with the request comes from the combined files. If none were
 * set, it comes from the system trust store issuer that verifies the server's last presented
 * certificate, converted to PEM and kept for later calls. A redirect to another miniApp.json
 * location updates the stored URL and restarts the fetch.
 */
package com.selrira.ui.screen.webview.customizing

import android.content.Context
import android.util.Base64
import android.webkit.URLUtil
import com.google.gson.reflect.TypeToken
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.responseBodyAsString
import com.selrira.ui.utils.network.httpRequest
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.utilities.FileManager
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent.Status.SUCCESS
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent.Status.TIMEOUT
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class MiniWebAppStyleDataManager constructor(sourceContext: Context) {

    private val tag: String = javaClass.simpleName
    /**
     * Held weakly so the manager does not keep the context alive; withCertificateFiles gets null
     * from it once the context is collected.
     */
    private val contextRef: WeakReference<Context> = WeakReference(sourceContext)
    /**
     * Ends with /miniApp.json when set by withURL, and is replaced by a redirect target during a
     * fetch.
     */
    private var styleUrl: String? = null
    /**
     * PEM text sent as the request body; once filled it is reused by every later fetch on this
     * instance.
     */
    private var certificateChain: String? = null
    private var callback: WebViewCustomizer? = null
    private var isFetching: Boolean = false

    private fun toPem(certificate: X509Certificate): String {
        val lineSeparator = System.getProperty("line.separator")
        val beginCert = "-----BEGIN CERTIFICATE-----"
        val encoded = Base64.encodeToString(certificate.encoded, Base64.DEFAULT)
        val endCert = "-----END CERTIFICATE-----"

        // Base64.DEFAULT wraps the DER bytes into lines and ends them with a newline, so the END
        // marker starts on its own line without an added separator.
        return "$beginCert$lineSeparator$encoded$endCert"
    }

    /**
     * Returns the first system-trusted issuer whose public key verifies the last certificate the
     * server presents. Returns null on a connection error, an empty chain or no match.
     */
    private fun findSystemRootCertificate(url: String?): X509Certificate? {
        val serverCert = try {
            // Get the certificate chain from the server
            val urlConnection =
                URL(url).openConnection() as HttpsURLConnection
            // Connect timeout of 30 seconds, converted to the milliseconds the API expects.
            urlConnection.setConnectTimeout(
                TimeUnit.SECONDS.toMillis(30).toInt()
            )
            // Connecting performs the TLS handshake, so the peer certificates can be read right
            // after without sending any request; the connection is closed as soon as they are
            // read.
            urlConnection.connect()

            val cert = urlConnection.serverCertificates
            urlConnection.disconnect()
            cert
        } catch (e: Exception) {
            debug("Unable to establish the connection to receive the certificate: ${e.message}", "fetchCustomizationStyle", "MiniWebAppStyleDataManager")
            return null
        }

        if (serverCert == null) {
            debug("There no certificates. Unable to authenticate certificates", "fetchCustomizationStyle", "MiniWebAppStyleDataManager")
            return null
        }
        if (serverCert.isEmpty()) {
            debug("There no certificates. Unable to authenticate certificates", "fetchCustomizationStyle", "MiniWebAppStyleDataManager")
            return null
        }

        // serverCertificates lists the peer's own certificate first; the last one is closest to the root.
        val rootCertificate = serverCert.last()

        //Connects to TrustStore of the system
        val tmf = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }

        //Retrieving the TrustStore Certificates
        val issuersCert = (tmf.trustManagers[0] as X509TrustManager).acceptedIssuers

        //Looking for the certificate that signed the server certificate
        for (issuer in issuersCert) {
            try {
                // The first issuer whose key verifies is returned, so the order of acceptedIssuers
                // decides between several matches.
                rootCertificate.verify(issuer.publicKey)//throws exception wrong certificate
                return issuer
            } catch (e: Exception) { /*NOP*/ }
        }//next certificate

        tmf.debug("No matching certificate found in system Truststore", "fetchCustomizationStyle", "MiniWebAppStyleDataManager")
        return null
    }

    /**
     * Returns at once when a fetch is in flight or no callback is set; the rest runs inside
     * launchCoroutine and reports through callback.customize.
     */
    fun fetchCustomizationStyle() {
        // Blocks parallel fetches. The flag is set only once a chain is available and cleared when
        // the request completes.
        if (isFetching) return

        if (callback == null) {
            debug("\u0421allback is null please specify callback to return results", "fetchCustomizationStyle", "MiniWebAppStyleDataManager")
            callback?.customize(MiniWebAppStyleResult.Error("\u0421allback is null"))
            return
        }

        launchCoroutine {

            debug("Url to call is $styleUrl", "fetchCustomizationStyle", "MiniWebAppStyleDataManager")

            if (certificateChain == null) {

                val rootUrl = getRootUrl(styleUrl)
                debug(
                    "Certificate chain is null. trying to get correct certificate from os truststore",
                    "fetchCustomizationStyle",
                    "MiniWebAppStyleDataManager"
                )

                // A failed lookup leaves the chain null, so the next call searches the trust store
                // again.
                certificateChain = findSystemRootCertificate(rootUrl)?.let { toPem(it) }
            }

            // No callback ends up in the same error as a missing certificate
            certificateChain?.let { chain ->

                isFetching = true
                // The PEM chain is passed as the request body; an empty user name and password are
                // set explicitly.
                val response = httpRequest {

                    url = styleUrl
                    httpMethod = CreateHttpCommonRequestEvent.HttpMethod.GET
                    headers = null
                    contentType = "application/json"
                    userName = ""
                    password = ""
                    body = chain.toByteArray()

                }.sendWithDefaults().await()

                if (response != null) {

                    // Cleared before the response is handled so that the redirect branch can call
                    // fetchCustomizationStyle again without the guard stopping it.
                    isFetching = false
                    callback?.apply {

                        this@launchCoroutine.debug("Result event : $response", "onResponse - CreateHttpCommonRequestResultEvent", "MiniWebAppStyleDataManager")
                        when (response.httpStatus) {

                            200 -> {

                                // A 200 status still needs SUCCESS from the request wrapper before
                                // the body is parsed.
                                if (response.status == SUCCESS) {

                                    val responseEventBody = response.responseBodyAsString()

                                    // Malformed JSON becomes null here and is reported below as an
                                    // empty style instead of being thrown.
                                    val style = try {

                                        val type = object : TypeToken<MiniWebAppStyleEntity>() {}.type
                                        getGson().fromJson<MiniWebAppStyleEntity>(responseEventBody, type)
                                    } catch (e: Exception) {

                                        null
                                    }

                                    if (style != null) {

                                        this@launchCoroutine.debug("Style entity successfully retrieved", "fetchCustomizationStyle", tag)
                                        customize(MiniWebAppStyleResult.Success(style))
                                    } else {

                                        this@launchCoroutine.debug("Could not fetch styles. Style is empty.", "fetchCustomizationStyle", tag)
                                        customize(MiniWebAppStyleResult.Error("Could not fetch styles. Style is empty."))
                                    }
                                } else {

                                    // Failure statuses are reported by name. TIMEOUT,
                                    // SSL_HANDSHAKE_FAILED and SERVER_NOR_REACHABLE keep their own
                                    // name, and anything else becomes REQUEST_FAILED, giving for
                                    // example Error("REQUEST_FAILED").
                                    customize(MiniWebAppStyleResult.Error((
                                            when(response.status) {

                                                TIMEOUT -> TIMEOUT
                                                SSL_HANDSHAKE_FAILED -> SSL_HANDSHAKE_FAILED
                                                SERVER_NOR_REACHABLE -> SERVER_NOR_REACHABLE
                                                else -> CreateHttpCommonRequestResultEvent.Status.REQUEST_FAILED
                                            }).name))
                                }
                            }
                            301, 302, 303 -> {

                                if (response.responseHeaders.containsKey("location")) {

                                    // A missing header value turns into an empty string.
                                    var newUrl: String = (((response.responseHeaders["location"] ?: "").toString()).trim())
                                    this@launchCoroutine.debug("Http status: [${response.httpStatus}]. Redirection URL: [$newUrl]", "onResponse - CreateHttpCommonRequestResultEvent", "MiniWebAppStyleDataManager")
                                    // The target must still name miniApp.json, matched ignoring
                                    // case; otherwise the redirect is treated as a resource that
                                    // provides no styles.
                                    if (!newUrl.contains("miniApp.json", true)) {

                                        customize(MiniWebAppStyleResult.Error("Could not fetch styles. Resource doesn't provide styles. Event response: [$response]"))
                                        return@launchCoroutine
                                    } else if (!URLUtil.isValidUrl(newUrl)) {

                                        newUrl = getRootUrl(styleUrl) + newUrl
                                    }
                                    // The fetch is retried only when the URL changes, so a
                                    // redirect back to the same URL ends with an error instead of
                                    // repeating; the cached chain is reused for the new URL.
                                    if (newUrl != styleUrl && newUrl.isNotEmpty()) {

                                        styleUrl = newUrl //save new url
                                        fetchCustomizationStyle() //try again
                                    } else {

                                        customize(MiniWebAppStyleResult.Error("Could not fetch styles. Resource doesn't provide styles. Event response: [$response]"))
                                    }
                                } else {

                                    this@launchCoroutine.debug("There is no redirection url", "onResponse - CreateHttpCommonRequestResultEvent", "MiniWebAppStyleDataManager")
                                    customize(MiniWebAppStyleResult.Error("Unexpected HTTP Status(${response.httpStatus})"))
                                }
                            }

                            else -> customize(MiniWebAppStyleResult.Error("Unexpected HTTP Status(${response.httpStatus})"))
                        }
                    }
                } else {
                    // A null result also clears the flag so that a later call can retry.
                    isFetching = false
                    callback?.customize(MiniWebAppStyleResult.Error("Could not fetch styles. No response received."))
                }
            } ?: run {

                debug("No matching certificate found in system Truststore", "fetchCustomizationStyle", "MiniWebAppStyleDataManager")
                callback?.customize(MiniWebAppStyleResult.Error("No matching certificate found in system Truststore"))
            }
        }
    }

    fun getRootUrl(url: String?): String {

        return try {

            val segmentedUrl = URL(url)
            with(segmentedUrl) { (protocol.takeUnless { it.isNullOrEmpty() }?.plus("://") ?: "") + authority }
        } catch (e: MalformedURLException) {

            error(
                "URL object couldn't be created, reason = ${e.message}",
                method = "getRootUrl",
                clazz = "MiniWebAppStyleDataManager"
            )
            ""
        }
    }

    fun withCertificateFiles(certificateFiles: List<String>?, outputFilePath: String?): MiniWebAppStyleDataManager {

        certificateFiles?.let {
            // A null list leaves the current chain untouched, while a collected context sets the
            // chain to null.
            certificateChain = contextRef.get()?.let { context -> FileManager.combineFiles(context, certificateFiles, outputFilePath) }
        }
        return this
    }

    fun withCallback(callback: WebViewCustomizer): MiniWebAppStyleDataManager {

        this.callback = callback
        return this
    }

    fun withURL(url: String?): MiniWebAppStyleDataManager {

        if (!url.isNullOrBlank()) try {

            styleUrl = "${getRootUrl(url)}/miniApp.json"
        } catch (e: Exception) {

            error(
                "URL object couldn't be created, reason = ${e.message}",
                method = "withURL",
                clazz = "MiniWebAppStyleDataManager"
            )
        }
        return this
    }
}
