/*
 * Single-method contract that applies a MiniWebAppStyleResult to customize a web view.
 */
package com.selrira.ui.screen.webview.customizing;

public interface WebViewCustomizer {

    void customize(MiniWebAppStyleResult result);
}
