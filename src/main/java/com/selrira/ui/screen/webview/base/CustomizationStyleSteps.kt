package com.selrira.ui.screen.webview.base

import com.selrira.ui.screen.webview.customizing.MiniWebAppStyleEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import kotlinx.coroutines.CoroutineScope

/**
 * A fetched navigation bar always wins. Otherwise the toolbar is shown, IAM_TWV forces the default
 * style, and elsewhere an earlier style is kept.
 */
internal fun BaseTrustedWebViewFragment.applyFetchedStyle(
    scope: CoroutineScope,
    fetchedStyleEntity: MiniWebAppStyleEntity
) {
    // Set fetched style if it is not null
    val navigationBar = fetchedStyleEntity.navigationBar
    if (navigationBar != null) {
        scope.debug(
            "Setting style as $navigationBar",
            "fetchCustomizationStyle",
            "BaseTrustedWebViewFragment"
        )
        toolbarStyle = navigationBar
    } else {
        scope.debug(
            "Cannot apply style. Style is null.",
            "fetchCustomizationStyle",
            "BaseTrustedWebViewFragment"
        )
        // Only the fallback branch forces the toolbar visible.
        setToolbarVisible(true)
        // Set default style on the IAM_TWV screen.
        if (navigator?.isScreenVisible(KsNavigatorScreen.IAM_TWV) == true) {
            toolbarStyle = defaultMiniWebAppStyle
        }
    }
    // Set default style if toolbarStyle is still not assigned.
    if (toolbarStyle == null) {
        toolbarStyle = defaultMiniWebAppStyle
    }
    // Apply the actual style
    setToolbarStyle(toolbarStyle)
}

/**
 * Same as the fallback branch of applyFetchedStyle, used when offline.
 */
internal fun BaseTrustedWebViewFragment.applyNoNetworkConnectionStyle() {
    setToolbarVisible(true)
    // Set default style on the IAM_TWV screen.
    if (navigator?.isScreenVisible(KsNavigatorScreen.IAM_TWV) == true) {
        toolbarStyle = defaultMiniWebAppStyle
    }
    // Set default style if toolbarStyle is still not assigned.
    if (toolbarStyle == null) {
        toolbarStyle = defaultMiniWebAppStyle
    }
    // Apply the actual style
    setToolbarStyle(toolbarStyle)
}
