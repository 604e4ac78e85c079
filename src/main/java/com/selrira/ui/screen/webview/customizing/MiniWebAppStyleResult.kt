package com.selrira.ui.screen.webview.customizing

/**
 * What MiniWebAppStyleDataManager hands its WebViewCustomizer: the style the mini app publishes in
 * its miniApp.json, or why there is none.
 */
internal sealed class MiniWebAppStyleResult {
    data class Success(val entity: MiniWebAppStyleEntity) : MiniWebAppStyleResult()
    data class Error(val reason: String) : MiniWebAppStyleResult()
}
