/*
 * Exposes a static facade over a single shared NativeProxy. It registers and releases WebViews,
 * passes PEM certificate text to native code, and asks native code whether a URL's host is
 * trusted. Native code calls back through the two @JvmStatic methods, which forward to the logger
 * and to nativeErrorCallback only when these are set. The shared state lives in the companion
 * object: the proxy, the logger, the error callback and a pinning flag, each set through its own
 * setter.
 */
package com.selrira.webviewproxy

import android.util.Base64
import android.webkit.WebView
import androidx.annotation.Keep
import com.selrira.proxy.logging.ConsoleLogging
import com.selrira.proxy.logging.LogSink
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Collections
import ui.callback.IntResultListener

class PinningProxy {

    companion object {
        private val nativeProxy = NativeProxy()
        private var pinningEnabled = false
        private var logger: LogSink? = null
        /**
         * Stays null until a caller assigns it, and while null, errors reported by native code are
         * dropped.
         */
        var nativeErrorCallback: IntResultListener? = null
        private val TAG = PinningProxy::class.java.simpleName

        @Keep
        @JvmStatic
        fun logMessagesFromNative(message: String) {
            logger?.write(message)
        }

        @Keep
        @JvmStatic
        fun runTimeErrorOccurred(description: String, errorCode: Int) {
            nativeErrorCallback?.onResult(description, errorCode)
        }

        /**
         * Base64.DEFAULT wraps lines and ends with a newline, so the END marker starts on its own
         * line. The leading newline separates blocks when several results are concatenated.
         */
        private fun encodeCertificate(cert: X509Certificate): String {
            return "\n-----BEGIN CERTIFICATE-----" + System.getProperty("line.separator") +
                    Base64.encodeToString(cert.encoded, Base64.DEFAULT) + "-----END CERTIFICATE-----"
        }

        private fun readSystemCertificates(): String {
            var systemCert = ""
            try {
                val keyStore = KeyStore.getInstance("AndroidCAStore")
                if (keyStore != null) {
                    keyStore.load(null, null)
                    val aliases = keyStore.aliases()
                    // Keeps only store aliases whose text contains "system", and the count logged
                    // next is taken after this filtering.
                    val allCertificates = Collections.list(aliases).filter { it.toString().contains("system") }
                    ConsoleLogging.LOG.beginTag(TAG).appendLine("Certificate count found in the system store -> ${allCertificates.size} ").flush()
                    allCertificates.forEach { alias ->
                        val cert = keyStore.getCertificate(alias) as X509Certificate
                        systemCert += encodeCertificate(cert)
                    }
                }
            } catch (e: Exception) {
                // Certificates appended before the failure are kept, so the result can be partial,
                // or empty if nothing was read.
                ConsoleLogging.LOG.beginTag(TAG).appendLine("Failed to fetched the certificate :").appendThrowable(e).appendLine("WARNING: this will be ignored!").flush()
            }
            return systemCert
        }

        /**
         * This method is used to add the webview over proxy
         */
        fun setupWebView(view: WebView) {
            ConsoleLogging.LOG.beginTag(TAG).appendLine("Cert Pinning proxy version : ").appendText(version).flush()
            ConsoleLogging.LOG.beginTag(TAG).appendLine("Add WebView to NativeProxy").flush()
            ConsoleLogging.LOG.beginTag(TAG).appendLine("Add Custom user agent string").flush()
            if (view.settings != null && view.settings.userAgentString != null) {
                // The suffix is appended on every call, so setting up the same WebView twice adds
                // it twice.
                view.settings.userAgentString = view.settings.userAgentString + " ;ACMEAST/2"
                ConsoleLogging.LOG.beginTag(TAG).appendLine("Current user agent string : " + view.settings.userAgentString).flush()
            } else {
                ConsoleLogging.LOG.beginTag(TAG).appendLine("Failed to update the custom user agent string").flush()
            }
            // Registration with native code happens even when the user agent could not be updated.
            nativeProxy.cp3(view)
        }

        /**
         * Remove webview from proxy
         */
        fun releaseWebView(view: WebView) {
            nativeProxy.cp4(view)
        }

        /**
         * Function to set the pinned Certificates.
         * @param certificates [String]
         */
        @Keep
        fun cp1(certificates: String) {
            ConsoleLogging.LOG.beginTag(TAG).appendLine("Enable certificate pinning").flush()
            nativeProxy.cp1(certificates)
        }

        /**
         * Function to disabled the pinned certificates. This also add the system certificates to the webview as a
         * fallback.
         */
        @Keep
        fun cp2() {
            ConsoleLogging.LOG.beginTag(TAG).appendLine("Disable certificate pinning").flush()
            // The order is: native cp2 first, then the flag is set to true, and then the system
            // certificates read from AndroidCAStore are handed to cp1.
            nativeProxy.cp2()
            setPinningEnabled(true)
            cp1(readSystemCertificates())
        }

        /**
         * Each getter builds a new NativeProxy and reads through its external getter.
         */
        val pinnedCertificates: ByteArray
            get() {
                return NativeProxy().cp6
            }
        val version: String
            get() {
                return NativeProxy().version
            }
        val versionNumber: String
            get() {
                return NativeProxy().versionNumber
            }

        fun isTrustedDomain(url: String): Boolean {
            var trustedDomain = false
            try {
                val baseURL = URL(url).host
                ConsoleLogging.LOG.beginTag(TAG).appendLine("Check for trustedDomain: ").appendText(baseURL).flush()
                trustedDomain = nativeProxy.cp5(baseURL)
            } catch (e: MalformedURLException) {
                ConsoleLogging.LOG.beginTag(TAG).appendLine("failed to check trustedDomain:").appendText(url).appendThrowable(e).appendLine("WARNING: this will be ignored!").flush()
            }
            return trustedDomain
        }

        fun setPinningEnabled(enable: Boolean) {
            pinningEnabled = enable
        }

        fun getLogger(): LogSink? {
            return logger
        }

        fun setLogger(logger: LogSink?) {
            // The Companion qualifier is needed because the parameter shadows the property of the
            // same name.
            Companion.logger = logger
        }
}
}
