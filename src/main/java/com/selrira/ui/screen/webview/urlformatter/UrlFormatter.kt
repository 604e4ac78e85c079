/*
 * Builds one authorization URL at construction: {ecoId} in the template becomes the logged-in
 * user's tenant id, then client, redirect, scope, response, state and nonce query parameters are
 * appended.
 */
package com.selrira.ui.screen.webview.urlformatter

import com.selrira.ui.data.ContactDataHandler
import java.security.SecureRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

class UrlFormatter(urlToFormat: String?, clientId: String?, scope: String?, redirectUri: String?
                   , responseType: String?, responseMode: String?) {

    val formattedUrl: String

    private val alphabet: String = "abcdefghiklmnopqrstuvwxyz1234567890"
    // state and nonce protect the login flow, so they need an unpredictable source
    private val secureRandom: Random = SecureRandom().asKotlinRandom()
    /**
     * Each call draws 10 characters independently from alphabet using secureRandom, so nonce and
     * state are separate draws.
     */
    private val randomGenerator: () -> String = {
        (1..10).map { alphabet.random(secureRandom) }.joinToString("")
    }

    /**
     * Kotlin runs initializers in declaration order, so nonce and state are already set when init
     * reads them.
     */
    private val nonce: String = randomGenerator.invoke()
    private val state: String = randomGenerator.invoke()

    init {
        formattedUrl = StringBuilder().apply {
            append(urlToFormat?.replace("{ecoId}", ContactDataHandler.getInstance().getLoggedInUser()?.userIdentifier?.tenantId ?: ""))
            append("?client_id=$clientId")
            append("&redirect_uri=$redirectUri")
            append("&scope=$scope")
            append("&response_type=$responseType")
            append("&response_mode=$responseMode")
            append("&state=$state")
            append("&nonce=$nonce")
        }.toString()
    }
}
