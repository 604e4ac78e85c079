/*
 * Builder block for the no-network toolbar: a transparent navigation bar with the black color
 * scheme, applied to any MiniWebAppStyleBuilder receiver.
 */
package com.selrira.ui.screen.webview.base

import com.selrira.ui.screen.webview.customizing.MiniWebAppStyleBuilder
import com.selrira.ui.screen.webview.customizing.MiniWebAppStyleEntity

internal val applyNoNetworkToolbarStyle: MiniWebAppStyleBuilder.() -> Unit = {
    style = MiniWebAppStyleEntity.NavigationBar.Style.TRANSPARENT
    colorScheme = MiniWebAppStyleEntity.NavigationBar.ColorScheme.BLACK
}
