/*
 * Runs a trusted web view screen that routes web SDK commands and NFC intents to a
 * GeneralEventHandler and reacts to the events the handler reports back. The fragment creates the
 * handler in onCreate and passes itself as the WebGeneralEventListener, so onGeneralEvent is the
 * return path. The service version UUID stored by applyArguments reaches the handler only through
 * that one onCreate call.
 */
package com.selrira.ui.screen.webview

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import com.selrira.ui.screen.webview.base.KsBaseWebEventHandlerFragment
import com.selrira.ui.screen.webview.webappsdk.webgeneralevent.GeneralEventHandler
import com.selrira.ui.screen.webview.webappsdk.webgeneralevent.WebGeneralEventListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.webview.listeners.WebViewResult
import com.selrira.uihelper.extensions.toReadableString
import com.selrira.webappsdk.model.PrintContent
import com.selrira.webappsdk.util.ByteCodec
import java.net.URLDecoder

class WebAppTrustedWebViewFragment : KsBaseWebEventHandlerFragment(), WebGeneralEventListener {

    /**
     * Stays null until applyArguments finds the key. It is copied into the handler only once, in
     * onCreate, so a value set after onCreate is never forwarded.
     */
    private var serviceVersionUuid: String? = null

    override fun applyArguments(args: Bundle) {
        debug(
            this,
            "args = [" + args.toReadableString() + "]",
            "onArgumentsReceived",
            "KsWebAppTrustedWebViewFragment"
        )

        // The field is overwritten only when the key is present, so a bundle without the key keeps
        // any earlier value.
        if (args.containsKey("NAVIGATOR_ARG_SERVICE_VERSION_UUID")) {
            serviceVersionUuid = args.getString("NAVIGATOR_ARG_SERVICE_VERSION_UUID")
        }
    }

    /**
     * Stays null before onCreate. Every use goes through a safe call, so commands and NFC intents
     * that arrive earlier are silently dropped.
     */
    private var eventHandler: GeneralEventHandler? = null

    override fun onGeneralEvent(webPageModel: PrintContent) {
        debug(
            this,
            "webPageModel  = [" + webPageModel.url + "]",
            "printWebContent",
            "KsWebAppTrustedWebViewFragment"
        )

        // Content counts as HTML only when data is non-empty and ByteCodec reports tags. Empty
        // data always takes the URL branch. Both branches set pendingDownload.
        if ((webPageModel.data.isNotEmpty()) && ByteCodec.hasHtmlTags(webPageModel.data)) {
            pendingDownload = true
            ksLayoutWebviewBinding.webView.onCommandFinished()
        } else {
            pendingDownload = true
            ksLayoutWebviewBinding.webView.navigateToUrl(webPageModel.url)
        }
    }

    override fun shouldShowLoadingProgress() = false

    override fun showBackButtonOnFirstPage() = true

    override fun handleWebViewAction(action: WebViewResult){
        when (action) {
            is WebViewResult.WebSdkCommandReceived -> {
                // The decoded form is used only for logging. The handler below receives the
                // command exactly as it arrived, still encoded.
                val command = URLDecoder.decode(action.command, "UTF-8")
                debug(
                    this,
                    "Called with command [$command]",
                    "WebSDKCommandReceived | onResult",
                    "KsWebAppTrustedWebViewFragment"
                )
                eventHandler?.getGeneralEvents()?.loadUrl(action.command)
            }
            else -> {}

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventHandler = GeneralEventHandler(getBaseActivity(), this)
        eventHandler?.setServiceVersionUuid(serviceVersionUuid)
    }

    fun handleNfcIntent(intent: Intent?) {
        debug(this, "setIntent invoked", "setIntent", "KsWebAppTrustedWebViewFragment")

        if (intent == null) {
            return
        }
        // Only NFC discovery intents are forwarded to the event handler
        val nfcEventTypes = listOf(
            NfcAdapter.ACTION_TAG_DISCOVERED, NfcAdapter.ACTION_TECH_DISCOVERED, NfcAdapter.ACTION_NDEF_DISCOVERED
        )
        // A null action is not in the list, so it also falls into the error branch.
        if (intent.action in nfcEventTypes) {
            debug(this, "It is an nfc event type", "setIntent", "KsWebAppTrustedWebViewFragment")
            eventHandler?.invokeNfcIntent(intent)
        } else {
            error(this, "Not of an nfc event type", "setIntent", "KsWebAppTrustedWebViewFragment")
        }
    }
}
