/*
 * Declares JNI bindings whose getters and functions are all implemented in a native library that
 * the companion object loads once, when it is first initialized. The library name is chosen by
 * testing a fixed string. If that library fails to link, a second name is tried. If neither loads,
 * initialization still succeeds, and calling any external member then throws UnsatisfiedLinkError.
 */
package com.selrira.webviewproxy

import android.webkit.WebView

class NativeProxy {
    val cp6: kotlin.ByteArray
        external get

    val version: kotlin.String
        external get

    val versionNumber: kotlin.String
        external get

    val cp7: kotlin.Int
        external get

    external fun cp3(mWebView: android.webkit.WebView)
    external fun cp4(mWebView: android.webkit.WebView)
    external fun cp5(domain: kotlin.String): Boolean
    external fun cp1(certificate: kotlin.String)
    external fun cp2()

    companion object {
        init {
            try {
                val debug: kotlin.Boolean
                // Both checks test the constant "release", so debug is always false and release is
                // always true, which selects jniproxy.
                if ("release".contains("debug")) {
                    debug = true
                } else {
                    debug = false
                }
                val release: kotlin.Boolean
                if ("release".contains("release")) {
                    release = true
                } else {
                    release = false
                }
                if (debug) {
                    System.loadLibrary("jniproxyd")
                } else if (release) {
                    System.loadLibrary("jniproxy")
                }
            } catch (e: UnsatisfiedLinkError) {
                // This runs only when the first load throws UnsatisfiedLinkError, and any failure
                // here is swallowed.
                try {
                    System.loadLibrary("nb")
                } catch (e1: UnsatisfiedLinkError) {
                    // no library found
                }
            }
        }
    }
}
