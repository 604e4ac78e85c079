package com.selrira.webviewproxy

import android.webkit.WebView
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * STAND-IN for the native certificate-pinning proxy library (jniproxy) behind
 * src/main/java/com/selrira/webviewproxy/NativeProxy.kt, which stays out of the build: there is no
 * native library here and no proxy runs. It keeps the pinned certificates (cp1 sets, cp2 clears,
 * cp6 reads them) and the web views handed to it (cp3 adds, cp4 removes); cp5 tells whether a
 * domain is named by a pinned certificate.
 */
class NativeProxy {
    val cp6: kotlin.ByteArray
        get() = synchronized(Companion) { pinned.toByteArray() }

    val version: kotlin.String
        get() = "stand-in 1.0"

    val versionNumber: kotlin.String
        get() = "1.0"

    val cp7: kotlin.Int
        get() = synchronized(Companion) { webViews.size }

    fun cp3(mWebView: android.webkit.WebView) {
        synchronized(Companion) { webViews.add(mWebView) }
    }

    fun cp4(mWebView: android.webkit.WebView) {
        synchronized(Companion) { webViews.remove(mWebView) }
    }

    fun cp5(domain: kotlin.String): Boolean = synchronized(Companion) {
        val certificates = try {
            CertificateFactory.getInstance("X.509").generateCertificates(ByteArrayInputStream(pinned.toByteArray()))
        } catch (e: Exception) {
            emptyList()
        }
        certificates.filterIsInstance<X509Certificate>().any { cert ->
            cert.subjectAlternativeNames.orEmpty().any { name ->
                val pattern = name[1].toString()
                pattern == domain || (pattern.startsWith("*.") && domain.endsWith(pattern.substring(1)))
            }
        }
    }

    fun cp1(certificate: kotlin.String) {
        synchronized(Companion) { pinned = certificate }
    }

    fun cp2() {
        synchronized(Companion) { pinned = "" }
    }

    companion object {
        private var pinned = ""
        private val webViews = mutableSetOf<WebView>()
    }
}
