package com.selrira.mprofile.authorization

/**
 * Outcome of the authorization request: the response headers of an answered request, or why none
 * came.
 */
sealed class ProfileUpdateResult {
    class Success(val headers: Map<String, String>) : ProfileUpdateResult()
    class Failure(val reason: String) : ProfileUpdateResult()
}
