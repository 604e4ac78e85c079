/*
 * Bridges requests from the hosted web app to native navigation and script execution: each
 * WebAppScreenListener callback either asks the navigator for a screen or runs JavaScript in the
 * binding's web view. When getNavigator() returns null, the navigation callbacks only log.
 */
package com.selrira.ui.screen.webview.base

import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.webview.webappsdk.WebAppScreenListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.webappsdk.kwebtonative.WebToNativeBase

abstract class KsBaseWebEventHandlerFragment : BaseTrustedWebViewFragment(), WebAppScreenListener {

    override fun openWebPage(url: String) {
        debug("url = [$url]", "openWebPage", "KsBaseWebEventHandlerFragment")
        getNavigator()?.openWebView(url = url, isMiniApp = true, isMiniAppProductMode = true)
    }

    override fun onNativeCommand(script: String, delegate: WebToNativeBase?) {
        // The null callback discards whatever value the script returns, and the delegate argument
        // is not used here.
        ksLayoutWebviewBinding.webView.evaluateJavascript(script, null)
        debug(" ==> $script script executed <==", "sendEventToWeb | script", "KsBaseWebEventHandlerFragment")
    }

    override fun openContactsScreen(msg: String, isOpenChatPreview: Boolean) {
        debug("Opening contacts screen", "openAllConversation", "KsBaseWebEventHandlerFragment")
        getNavigator()?.openContactNew(ScreenType.NEW_ACTIVITY,
            message = msg,
            isOpenChatPreview)
    }

    override fun close() {
        debug("Opening conversation screen", "openAllConversation", "KsBaseWebEventHandlerFragment")
        getNavigator()?.openConversations()
    }
}
