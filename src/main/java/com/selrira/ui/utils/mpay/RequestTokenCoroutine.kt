/*
 * Suspends to get a request token for the configured MPay server audience through AstService.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.api.ast.AstService

class RequestTokenCoroutine {
    suspend operator fun invoke(): String = AstService.getInstance().run {
        val audience = MPayConfigManager.entityInstance.audienceForHttpRequestsAgainstMpayServer
        // An empty string is passed as the default value.
        getRequestTokenOrDefault(audience, "")
    }
}
