package com.selrira.ui.utils.mpay

/**
 * What MPayAuthorizationManager hands its MpayListener: the response headers of the authorize
 * call, or the reason it failed.
 */
sealed class AuthorizationResult {
    class Success(val headers: Map<String, String>) : AuthorizationResult()
    class Failure(val reason: String) : AuthorizationResult()
}
