package com.selrira.ui.screen.webview.iam.model

/**
 * What the IAM redirect carries for the log-in: the user named in the access token and the tokens.
 */
data class AutoLoginData(
    val userId: String,
    val tenantId: String,
    val preferredUsername: String,
    val accessToken: String,
    val authorizationCode: String,
    val refreshToken: String? = null,
) {
    val userName: String
        get() = preferredUsername
}
