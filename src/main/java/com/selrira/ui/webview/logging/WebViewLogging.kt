package com.selrira.ui.webview.logging

/**
 * The Kotlin call forms (this.debug(text, method, tag)) of WebViewLogKt's static methods.
 */
fun Any.debug(text: Any?, result: String, error: String) = WebViewLogKt.debug(this, text, result, error)

fun Any.error(text: Any?, result: String, error: String) = WebViewLogKt.error(this, text, result, error)
