package com.selrira.ui.screen.webview.iam.redirect

import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.selrira.ui.errorhandler.codes.IAMErrorCode
import com.selrira.ui.screen.webview.iam.model.AutoLoginData
import com.selrira.ui.webview.listeners.WebViewActionCallback
import com.selrira.ui.webview.listeners.WebViewResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the part of the IAM redirect after '#' turns into: the log-in data, or the error the user sees. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IAMRedirectURLProcessorTest {

    private fun process(fragment: String): WebViewResult? {
        var result: WebViewResult? = null
        IAMRedirectURLProcessor(RuntimeEnvironment.getApplication(), fragment, object : WebViewActionCallback {
            override fun onResult(result2: WebViewResult) { result = result2 }
        }).process()
        return result
    }

    private fun jwt(claims: String) = "e30." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"

    @Test
    fun theTokenNamesTheUserAndItsTenant() {
        val token = jwt("""{"sub":"alice","tenantId":"demo","preferred_username":"Alice"}""")
        val result = process("code=c1&access_token=$token&state=s")
        assertEquals(WebViewResult.RedirectOutcome.RedirectSuccess(AutoLoginData("alice", "demo", "Alice", token, "c1")), result)
    }

    @Test
    fun aMissingCodeTokenOrTenantIsAnError() {
        assertEquals(IAMErrorCode.ERROR_NO_AUTHORIZATION_CODE, (process("access_token=" + jwt("{}")) as WebViewResult.RedirectOutcome.RedirectFailure).errorCode)
        assertEquals(IAMErrorCode.ERROR_NO_ACCESS_TOKEN, (process("code=c1") as WebViewResult.RedirectOutcome.RedirectFailure).errorCode)
        assertEquals(IAMErrorCode.ERROR_TOKEN_PARSE_FAILED,
            (process("code=c1&access_token=" + jwt("""{"sub":"alice"}""")) as WebViewResult.RedirectOutcome.RedirectFailure).errorCode)
    }
}
