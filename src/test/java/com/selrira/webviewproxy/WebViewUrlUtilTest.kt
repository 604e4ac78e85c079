package com.selrira.webviewproxy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The URL rules every trusted web view navigation passes: whitelist, special commands, OpenID redirect. */
class WebViewUrlUtilTest {

    @Test
    fun whitelistEntriesMatchTheWholeUrlAndAnEmptyListBlocksEverything() {
        val list = listOf("https://mini\\.example/.*")
        assertTrue(WebViewUrlUtil.isWhitelisted("https://mini.example/app/index.html", list))
        assertFalse(WebViewUrlUtil.isWhitelisted("https://evil.example/?https://mini.example/", list))
        assertFalse(WebViewUrlUtil.isWhitelisted("https://mini.example.evil.example/", list))
        assertFalse(WebViewUrlUtil.isWhitelisted("https://any.example/", emptyList()))
        assertFalse(WebViewUrlUtil.isWhitelisted("https://any.example/", null))
    }

    @Test
    fun specialCommandsAreReadFromBothPrefixesWithTheirParameters() {
        assertTrue(WebViewUrlUtil.isSpecialCommandUrl("ksmpower://scp/astLogout"))
        assertFalse(WebViewUrlUtil.isSpecialCommandUrl("https://mini.example/SpecialCommand/closeWebView"))
        assertEquals(SelriraSpecialCommands.CLOSE_WEBVIEW to "CloseWebView",
            WebViewUrlUtil.parseSpecialCommand("https://app.example/SpecialCommand/CloseWebView"))
        assertEquals(SelriraSpecialCommands.START_CONVERSATION to "userid=u1&ecoid=e1",
            WebViewUrlUtil.parseSpecialCommand("ksmpower://scp/scpStartConversation?userid=u1&ecoid=e1"))
        val unknown = "https://app.example/SpecialCommand/selfDestruct"
        assertEquals(SelriraSpecialCommands.UNKNOWN_COMMAND to unknown, WebViewUrlUtil.parseSpecialCommand(unknown))
    }

    @Test
    fun theOpenIdRedirectIsRecognisedOnlyAtTheStartOfTheUrl() {
        val redirect = WebViewUrlUtil.openIdRedirectUri + "#code=c1&access_token=t"
        assertTrue(WebViewUrlUtil.isOpenIdRedirectUrl(redirect, true))
        assertFalse(WebViewUrlUtil.isOpenIdRedirectUrl("https://idp.example/login?next=" + redirect, true))
        assertTrue(WebViewUrlUtil.isWebToNativeUrl("kwebtonative://event/x?{}"))
    }
}
