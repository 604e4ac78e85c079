package com.selrira.ui.screen.base

/**
 * <h2>Clear access token Callback</h2>
 *
 * <p> Clears the access token once the result is received</p>
 */
class ClearAccessTokenCallback(private val activity: BaseActivity) {

    /**
     * Clears the access token; the result itself is not used
     */
    fun onResult(result: Boolean) {
        // The result flag is ignored, so the token is cleared on both success and failure.
        activity.clearAccessToken()
    }
}
