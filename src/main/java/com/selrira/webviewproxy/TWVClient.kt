/*
 * Drives a WebView's navigation and error handling and reports the results to a
 * WebViewCommandListener. shouldOverrideUrlLoading sends each navigation, in a fixed order, to
 * command parsing, web-to-native events, OpenID redirect handling, contact schemes or the
 * whitelist check, all through WebViewUrlUtil, and onLoadResource applies the same whitelist to
 * subresources. SSL errors are settled by comparing the server certificate with the pinned proxy
 * certificate from PinningProxy, and the load goes on only when the certificates match and the URL
 * is whitelisted. The whitelist is null until setWhiteListUrls is called, and while it is null or
 * empty every URL that reaches the whitelist check is blocked. Separate helpers delete the
 * WebView's cookie and storage files on disk.
 */
package com.selrira.webviewproxy

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.selrira.proxy.logging.ConsoleLogging.LOG

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import kotlin.concurrent.thread

class TWVClient(private val callback: WebViewCommandListener) : WebViewClient() {

    private val tag = "TWVClient"
    /**
     * Regex patterns, each matched against the whole URL. The field is null until setWhiteListUrls
     * runs, and until then isWhitelisted returns false for every URL.
     */
    private var whiteListUrls: List<String>? = null
    /**
     * Written by shouldOverrideUrlLoading before any routing, so it holds the last URL offered for
     * navigation even when that URL was then blocked or consumed as a command.
     */
    @Keep
    private var currentUrl: String = ""

    // Compares issuer and serial number of the remote certificate with the proxy certificate
    private fun checkRemoteCertificate(sslCertificate: java.security.cert.X509Certificate): Boolean {
        try {

            // The pinned bytes are parsed again on every call. A parse failure throws
            // CertificateException, which the catch below turns into a failed check.
            val proxyCertificate = parseX509Certificate(PinningProxy.pinnedCertificates)

            LOG.beginTag(tag).appendLine("checkRemoteCertificate() ssl certificate remote : \n").appendText("${sslCertificate}").flush()
            LOG.beginTag(tag).appendLine("checkRemoteCertificate() proxy certificate : \n").appendText("${proxyCertificate}").flush()

            // The issuer is compared by its DER-encoded bytes, so names that print alike but
            // encode differently do not match.
            if (sslCertificate?.issuerX500Principal != null) {
                if (sslCertificate.issuerX500Principal.encoded != null && !sslCertificate.issuerX500Principal.encoded.contentEquals(proxyCertificate.issuerX500Principal.encoded)) {
                    LOG.beginTag(tag).appendLine("checkRemoteCertificate() issuerX500Principal checking failed, checkRemoteCertificate failed")
                    return false
                }
            }

            // issuerUniqueID is optional in X.509, so this step is skipped when the remote
            // certificate has none. If the remote certificate has one and the proxy certificate
            // has none, contentEquals against null returns false.
            if (sslCertificate?.issuerUniqueID != null) {
                if (!sslCertificate.issuerUniqueID.contentEquals(proxyCertificate.issuerUniqueID)) {
                    LOG.beginTag(tag).appendLine("checkRemoteCertificate() issuerUniqueID checking failed, checkRemoteCertificate failed")
                    return false
                }
            }

            // The serial number must match in every case, so a certificate from the same issuer
            // with a different serial is rejected.
            if (sslCertificate?.serialNumber != proxyCertificate.serialNumber) {
                return false
            }

        } catch (ex: Exception) {
            // Any exception, including a failed parse of the pinned certificate, counts as a
            // mismatch.
            LOG.beginTag(tag).appendLine("checkRemoteCertificate() something went wrong with accessing the field, it is okay : ${ex.stackTrace}").flush()
            return false
        }

        return true
    }

    /**
     * An X.509 CertificateFactory reads a single certificate from either DER or PEM bytes.
     */
    @Throws(CertificateException::class)
    private fun parseX509Certificate(keyBytes: ByteArray): java.security.cert.X509Certificate {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        return certificateFactory.generateCertificate(keyBytes.inputStream()) as java.security.cert.X509Certificate
    }

    private fun lookForHttpErrors(url: String) {
        // onReceivedHttpError is only delivered from API 23. On these older levels the URL is
        // therefore fetched again on a worker thread to learn its status code.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            thread(start = true) {
                try {
                    val con: HttpURLConnection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                    val responseCode = con.responseCode;
                    val responseMessage = con.responseMessage;
                    con.disconnect();
                    if (responseCode >= 400) {
                        // onStatus runs on this worker thread, not the main thread, and only for
                        // codes of 400 and above. For example, a 404 response reports 404 together
                        // with the URL.
                        callback.onStatus(responseCode, con.responseMessage, url)

                        LOG.beginTag(tag)
                            .appendLine("onPageStarted lookForHttpErrors: responseCode : " + "${responseCode}" + " responseMessage : " + "${responseMessage}")
                            .flush()
                    }
                } catch (ex: java.lang.Exception) {
                    // Network failures are only logged, and the listener gets no callback.
                    LOG.beginTag(tag)
                        .appendLine("onPageStarted lookForHttpErrors exception occurred ${ex.toString()}").flush()
                }
            }
        }
    }

    // Reads the X509 certificate behind the SslCertificate via reflection
    private fun handleCertificate(sslError: SslError): Boolean {
        try {
            val declaredField =
                sslError.certificate.javaClass.getDeclaredField("mX509Certificate")
            declaredField.isAccessible = true
            // The field value is cast to a java.security X509Certificate. A missing field, denied
            // access or a value of another type falls into the catch and yields false, which makes
            // onReceivedSslError cancel the load.
            val sslCertificate = declaredField[sslError.certificate] as X509Certificate
            return checkRemoteCertificate(sslCertificate)
        } catch (ex: Exception) {
            LOG.beginTag(tag)
                .appendLine("handleCertificate() something went wrong with accessing the field, it is okay : ${ex.stackTrace}")
                .flush()
            return false;
        }
    }

    companion object {
        private val forwardedHeaders: Map<String, String> = HashMap<String, String>().apply {
            put("HTTP-X-FORWARDED-FOR", "127.0.0.1")
        }
    }

    fun getCurrentUrl(): String {
        return currentUrl
    }

    /**
     * Replaces the whole list. The list is read by onLoadResource, onReceivedSslError and
     * shouldOverrideUrlLoading.
     */
    fun setWhiteListUrls(whitelist_urls: List<String>) {
        LOG.beginTag(tag).appendText("setWhiteListUrls : ").appendUrl("${whitelist_urls.toString()}")
            .flush()
        whiteListUrls = whitelist_urls
    }

    override fun onLoadResource(view: WebView, url: String) {
        LOG.beginTag(tag).appendLine("onLoadResource: ").appendUrl("${url}").flush()

        // Subresources get the same full-match whitelist check as navigations. A failure stops the
        // whole page load, not just that one resource.
        if (!WebViewUrlUtil.isWhitelisted(url, whiteListUrls)) {
            LOG.beginTag(tag).appendLine("onLoadResource: Whitelist check FAILED for : ").appendUrl("${url}").flush()
            view.stopLoading()
            callback.onUrlBlocked(url, AstUrlBlockedReason.WHITE_LIST_ERROR)
        } else {
            super.onLoadResource(view, url)
        }

    }

    override fun onPageFinished(view: WebView, url: String) {
        LOG.beginTag(tag).appendLine("onPageFinished: ").appendUrl("${url}").flush()

        super.onPageFinished(view, url)
        callback.onPageFinished(url)

        // Only logs, and only for an https page that is not the OpenID redirect URI (matched
        // anywhere in the URL) and not a PinningProxy trusted domain.
        if (url.startsWith("https") && !WebViewUrlUtil.isOpenIdRedirectUrl(url, false) && !PinningProxy.isTrustedDomain(url)) {
          LOG.beginTag(tag).appendLine("UNINTENDED_CHANNEL for ").appendText("${url}").flush()
        }

        // When the finished page has a title, the title is passed to the listener's onLoadError
        // after every load.
        val title = view.title
        if (title != null) {
            LOG.beginTag(tag).appendLine("onPageFinished: title ").appendUrl("${title}").flush()
        }
        if (title != null) {
            callback.onLoadError(title)
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        LOG.beginTag(tag).appendText("onPageStarted: ").appendUrl("${url}").flush()
        super.onPageStarted(view, url, favicon)

        // lookForHttpErrors does nothing above API 21. After it, the started URL is handed to the
        // listener's onClose.
        lookForHttpErrors(url)

        callback.onClose(url)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        // Below API 23 this deprecated overload reports the errors. From API 23 the request-based
        // overload reports them instead, so each API level takes a single path.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            LOG.beginTag(tag)
                    .appendLine("onReceivedError  Error code : ${errorCode} Url : $failingUrl")
                    .flush()

            // A null failingUrl is sent as "", and a null description becomes the text "null"
            // through toString.
            callback.onStatus(errorCode, description.toString(), failingUrl ?: "")
        }
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Only main-frame errors reach onStatus; subresource failures are ignored.
            if (request.isForMainFrame) {

                LOG.beginTag(tag)
                        .appendLine("onReceivedError  Error code : ${error.errorCode} description : ${error.description} url : ${request.url} ")
                        .flush()

                callback.onStatus(
                    error.errorCode,
                    error.description.toString(),
                    request.url.toString()
                )
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {

            // As in onReceivedError, only main-frame responses are reported, so 4xx and 5xx status
            // codes on subresources do not reach onStatus.
            if (request.isForMainFrame) {
                LOG.beginTag(tag)
                    .appendLine("onReceivedHttpError HTTP error code : ${errorResponse.statusCode} forMainFrame : ${request.isForMainFrame}")
                    .flush()

                callback.onStatus(
                    errorResponse.statusCode,
                    errorResponse.reasonPhrase,
                    request.url.toString()
                )
            }
        }
    }

    override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
        LOG.beginTag(tag).appendLine("onReceivedSslError() ").appendSslError(sslError).flush()

        // The load proceeds only when both conditions hold: the certificate matches the pinned
        // proxy certificate and the URL is whitelisted. Every other case cancels the load and
        // reports CERTIFICATE_ERROR.
        if (handleCertificate(sslError)) {
            if (WebViewUrlUtil.isWhitelisted(sslError.url, whiteListUrls)) {
                LOG.beginTag(tag).appendLine("onReceivedSslError() certificate verification was successful").flush()
                sslErrorHandler.proceed()
                return
            }
        }

        sslErrorHandler.cancel()
        LOG.beginTag(tag).appendLine("onReceivedSslError() certificate verification failed").flush()

        callback.onUrlBlocked(sslError.url, AstUrlBlockedReason.CERTIFICATE_ERROR)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        LOG.beginTag(tag).appendLine("shouldOverrideUrlLoading: ").appendUrl("${url}").flush()

        currentUrl = url
        // The order matters: command, web-to-native, OpenID and contact URLs are consumed before
        // the whitelist check, so they need no whitelist entry. Returning true keeps the WebView
        // from loading the URL, and returning false lets it load.
        if (WebViewUrlUtil.isSpecialCommandUrl(url)) {
            val parsedCommand: Pair<SelriraSpecialCommands?, String> =
                WebViewUrlUtil.parseSpecialCommand(url)
            // A command URL is always consumed. Unknown names are dropped, but the null command
            // that parseSpecialCommand returns for an unknown name with a ? is not
            // UNKNOWN_COMMAND, so it still reaches onCommand.
            if (parsedCommand.first != SelriraSpecialCommands.UNKNOWN_COMMAND) {
                callback.onCommand(parsedCommand)
            }
            return true
        }

        if (WebViewUrlUtil.isWebToNativeUrl(url)) {
            callback.onPageStarted(url)
            return true
        }

        // The anchored pattern is used here, so the URL must start with the redirect URI.
        if (WebViewUrlUtil.isOpenIdRedirectUrl(url, true)) {
            var res: String? = null
            try {
                val items = url.split("#")
                if (items.isNotEmpty()) {
                    res = items[1]
                }
            } catch (ex: Exception) {
                LOG.beginTag(tag).appendLine("FAILED URLOpenIdRedirectURLCheckOk the code not found in the redirect url: ").appendUrl(url).flush()
            }

            if (res != null) {
                callback.onUrlChanged(res)
            }

            return true
        }

        // Phone, SMS, MMS and mail links are handed to onPrint and are not loaded by the WebView.
        if (WebViewUrlUtil.isContactUrl(url)) {
            LOG.beginTag(tag).appendLine("Special WebView action : ").appendText(url).flush()
            callback.onPrint(url)
            return true
        }

        if (WebViewUrlUtil.isWhitelisted(url, whiteListUrls)) {
            return false
        }
        else {
            LOG.beginTag(tag).appendLine("FAILED shouldOverrideUrlLoading: ").appendUrl(url).flush()
            // A URL that fails the whitelist stops the current load and is reported as
            // WHITE_LIST_ERROR.
            view.stopLoading()
            callback.onUrlBlocked(url, AstUrlBlockedReason.WHITE_LIST_ERROR)
        }
        return true
    }

    @Keep
    public fun withNoCookieStorage(context: Context) {
        LOG.beginTag(tag).appendText("withNoCookieStorage").flush()

        val filesDirectory = context.filesDir;
        // The path is built from the parent of filesDir plus app_webview/Default/. For example,
        // /data/data/pkg/files becomes /data/data/pkg/app_webview/Default/Cookies.
        val webViewPath = filesDirectory.parent + "/app_webview/Default/"
        try {
            //Remove cookie
            val cookiesFile = File("${webViewPath}Cookies")
            WebViewUrlUtil.deleteRecursively(cookiesFile)
            // After the deletion, an empty regular file is created at the same path.
            cookiesFile.createNewFile()
        }
        catch (ex: Exception) {
            LOG.beginTag(tag).appendText("withNoCookieStorage: " + ex.stackTrace).flush()
        }
    }

    @Keep
    public fun withNoPersistentStorage(context: Context) {
        LOG.beginTag(tag).appendText("withNoPersistentStorage").flush()

        val filesDirectory = context.filesDir
        val webViewPath = filesDirectory.parent + "/app_webview/Default/"
        // One try covers all three paths, so an exception on one of them skips the ones that
        // follow.
        try {
            // Remove local storage
            val localStorageFile = File("${webViewPath}Local Storage")
            WebViewUrlUtil.deleteRecursively(localStorageFile)
            localStorageFile.createNewFile()

            // Remove session storage
            val sessionStorageFile = File("${webViewPath}Session Storage")
            WebViewUrlUtil.deleteRecursively(sessionStorageFile)
            sessionStorageFile.createNewFile()

            // Remove blob storage
            val blobStorageFile = File("${webViewPath}blob_storage")
            WebViewUrlUtil.deleteRecursively(blobStorageFile)
            blobStorageFile.createNewFile()
        } catch (ex: Exception) {
            LOG.beginTag(tag).appendText("withNoPersistentStorage: " + ex.stackTrace).flush()
        }
    }
}
