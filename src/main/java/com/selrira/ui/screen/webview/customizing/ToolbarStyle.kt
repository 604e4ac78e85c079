/*
 * Runs a configuration block on a fresh MiniWebAppStyleBuilder and returns it.
 */
package com.selrira.ui.screen.webview.customizing

internal fun toolbarStyleEntity(block: MiniWebAppStyleBuilder.() -> Unit): MiniWebAppStyleBuilder {
    val builder = MiniWebAppStyleBuilder()
    block(builder)
    return builder
}
