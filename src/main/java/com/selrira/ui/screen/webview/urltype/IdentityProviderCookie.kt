package com.selrira.ui.screen.webview.urltype

/**
 * The saml_authorization cookie of one identity provider: its domain and path, and the token the
 * core issued for the provider's audience.
 */
data class IdentityProviderCookie(val domain: String, val path: String, val token: String) {
    /** The domain, as the web view's cookie manager names it. */
    val url: String get() = domain
}
