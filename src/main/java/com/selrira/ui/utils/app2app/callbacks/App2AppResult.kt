package com.selrira.ui.utils.app2app.callbacks

/**
 * Outcome of an app-to-app authorization: the response headers of the authorization request
 * (its "location" carries the code), or the reason it failed.
 */
sealed class App2AppResult {
    data class App2AppSuccess(val data: Map<String, String>) : App2AppResult()

    data class App2AppFailure(val message: String) : App2AppResult()
}
