package com.selrira.ui.webview.logging

/**
 * The Kotlin call forms (this.debug(text, method, tag)) of WebViewLogKt's static methods.
 */
fun Any.debug(text: Any?, method: String, tag: String) = WebViewLogKt.debug(this, text, method, tag)

fun Any.error(text: Any?, method: String, tag: String) = WebViewLogKt.error(this, text, method, tag)
