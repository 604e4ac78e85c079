/*
 * Wraps an Android WebView so that pages load through the pinning proxy and its TWVClient, and
 * page, download, alert, file-chooser and fullscreen events reach one WebViewActionCallback as
 * WebViewResult values. Construction runs initWebView, which applies settings, clears leftovers,
 * wires downloads and routes proxy logs. initialize must come next: it stores the host Activity
 * and callback, builds the TWVClient and chrome client, and sets up certificate pinning before
 * attaching the view to PinningProxy. The overridden loadUrl reports each navigation first, and
 * reset tears everything down and ends with destroy, after which the instance cannot be reused.
 */
package com.selrira.ui.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.selrira.proxy.logging.LogSink
import com.selrira.ui.webview.logging.debug
import com.selrira.ui.webview.logging.error
import com.selrira.ui.webview.cookie.CookieManager
import com.selrira.ui.webview.download.DownloadListener
import com.selrira.ui.webview.download.DownloadResult
import com.selrira.ui.webview.download.DownloadUrlUtils
import com.selrira.ui.webview.download.KsDownloadJavaScriptInterface
import com.selrira.ui.webview.download.KsDownloadManager
import com.selrira.ui.webview.listeners.WebViewActionCallback
import com.selrira.ui.webview.listeners.WebViewCommandListener
import com.selrira.ui.webview.listeners.WebViewFinishListener
import com.selrira.ui.webview.listeners.WebViewResult
import com.selrira.uihelper.extensions.intentExtrasToString
import com.selrira.uihelper.managers.profilers.WebViewProfilingManager
import com.selrira.uihelper.utilities.FileManager
import com.selrira.webviewproxy.AstUrlBlockedReason
import com.selrira.webviewproxy.SelriraSpecialCommands
import com.selrira.webviewproxy.PinningProxy
import com.selrira.webviewproxy.TWVClient
import com.selrira.webviewproxy.WebViewCommandListener as TWVClientListener

import java.io.File

/**
 * WebView that works together with PinningProxy, TWVClient and KsDownloadManager
 * to load web pages while pinning them against a trust store.
 *
 * Usage: Extend this class in your app, build your Webview and call [initialize] passing the Activity
 * who is owning the concrete WebView and an actions callback.
 *
 */
abstract class KsWebView : WebView, WebViewFinishListener {
    /**
     * Created in initialize; until then currentUrl is empty and no navigation events are
     * forwarded.
     */
    private var proxyClient: TWVClient? = null
    private var downloadManager: KsDownloadManager? = null
    /**
     * Set by initSpecialCommands; special commands from the client are dropped while it is null.
     */
    private var specialCommandsCallback: WebViewCommandListener? = null
    /**
     * Receives every WebViewResult; when null, results are only logged or silently dropped, and
     * prompts such as geolocation go unanswered.
     */
    var webViewActionCallback: WebViewActionCallback? = null
    /**
     * Once set by initialize, activity() returns this for any non-Activity context.
     */
    private var baseActivity: Activity? = null
    /**
     * Saved in onShowCustomView and restored in onHideCustomView, so a fullscreen video leaves the
     * window as it found it.
     */
    private var originalVisibility: Int = View.VISIBLE
    private var originalOrientation : Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Held while a custom view is shown, so onHideCustomView can tell the page it was dismissed.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null

    @Keep
    constructor(context: Context) : super(context)

    @Keep
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @Keep
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    @Keep
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, privateBrowsing: Boolean) : super(
        context,
        attrs,
        defStyle,
        privateBrowsing
    )
    /**
     * Runs after the fields above are assigned but before properties declared further down are
     * initialized, so anything initWebView calls during construction must not read those later
     * values directly.
     */
    init {
        initWebView()
    }

    /**
     * Implement this method to provide Server Certificates directory, you can use /assets or /raw folder.
     *
     * @return Server certificates directory.
     */
    open val serverCertificatesDirectory: String? = null

    /**
     * Implement this method to provide the server certificates used for pinning.
     * An empty list disables certificate pinning.
     *
     * @return the list of server certificates.
     */
    open val serverCertificateTrustStore: List<String> = mutableListOf()

    /**
     * Implement this method to provide white list urls for navigate url
     *
     * @return the list of white list.
     */
    open val whiteListedUrls: List<String> = mutableListOf()

    /**
     * Implement this method if you want to enable or disable WebView proxy logging.
     *
     * @return 'true' if proxy logging should be enable. Otherwise 'false'.
     */
    open val proxyLoggingEnabled: Boolean = true

    var clearAppCookies: Boolean = true

    /**
     * Implement this method if you want to enable or disable history navigation.
     *
     * @return 'true' if back stack history is enabled. Otherwise 'false'.
     */
    open fun shouldEnableBackStackHistory() : Boolean {
        // Subclasses override shouldEnableBackStackHistory to change this; the default always
        // returns true.
        return backStackHistoryEnabled
    }

    private val backStackHistoryEnabled : Boolean = true

    /**
     * Initialize this method to provide file storage for the downloaded files !
     */
    @Keep
    abstract fun getFileProviderName():String

    val blankPageUrl:String = "about:blank"

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Marks the start of setup for the profiler; TWVCreated at the end of initialize closes
        // the span.
        WebViewProfilingManager.instance.recordState(WebViewProfilingManager.WebViewPerformanceState.BeforeCreateTrustedWebView)

        with(settings) {
            // No cache is used, and later steps also clear the cache and history, so each new view
            // begins without pages stored from earlier sessions.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setAppCacheEnabled(false)
            allowContentAccess = true
            loadWithOverviewMode = true
            // File and content access stay on for the view itself, while script from file URLs
            // cannot read other files or origins.
            allowFileAccess = true
            allowUniversalAccessFromFileURLs = false
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
        }
        isFocusable = true
        isFocusableInTouchMode = true
        settings.setSupportZoom(true)

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        // Clears any SSL error choices remembered from earlier, so every certificate problem is
        // raised again.
        clearSslPreferences()

        clearCache(true)
        clearHistory()

        // Needs an Activity to reach the system DownloadManager; if the context does not unwrap to
        // one, downloads are never wired.
        initDownloadManager()
        initProxyLogging()
    }

    private fun initDownloadManager() {
        // Runs during construction, before initialize sets baseActivity, so this depends only on
        // the context passed to the constructor.
        activity(context)?.apply {
            this@KsWebView.debug("KsDownloadManager is initialized", "init", "KsWebView")
            val androidDM = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // getFileProviderName is called here from the constructor, so a subclass
            // implementation runs before the subclass's own properties are initialized.
            downloadManager = KsDownloadManager(
                androidDM, getFileProviderName()
            ).setCallback(object :
                DownloadListener {
                override fun onDownloadRequested(result: DownloadResult) {
                    // Converts the manager's outcome into the matching WebViewResult, carrying the
                    // Intent on success and the reason on failure.
                    when (result) {
                        is DownloadResult.Success -> {
                            debug("FileDownloadSuccess = [${result.intent.intentExtrasToString()}]", "KsDownloadManagerResult | onResult", "KsWebView")
                            webViewActionCallback?.apply {
                                onResult(WebViewResult.FileDownloadSuccess(result.intent))
                            }
                        }
                        is DownloadResult.Failure -> {
                            error("FileDownloadFailed = ${result.reason}", "KsDownloadManagerResult | onResult", "KsWebView")
                            webViewActionCallback?.apply {
                                onResult(WebViewResult.FileDownloadFailed(result.reason))
                            }
                        }
                    }
                }
            })

            // Blob downloads finish here: the script loaded for a blob URL posts the data back
            // under this name, and it is stored in the manager before permission is requested.
            addJavascriptInterface(
                KsDownloadJavaScriptInterface { data ->
                    downloadManager?.let {
                        it.setBlobData(data)

                        webViewActionCallback?.apply {
                            onResult(WebViewResult.FilePermissionNeeded(it))
                        }
                    }
                },
                "KsDownloadJavaScriptInterface"
            )

            // Picks the download path from the URL scheme; nothing happens if the manager was
            // never created.
            setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                downloadManager?.let {
                    this@KsWebView.debug("FilePermissionNeeded", "init", "KsWebView")
                    when{
                        // Blob URLs cannot be fetched by the system downloader, so a script is
                        // loaded into the page to read the data; since loadUrl is overridden, this
                        // also fires WebPageStarted.
                        url.startsWith("blob") -> { //check if blob
                            loadUrl(DownloadUrlUtils.blobScript(url))
                        }
                        url.startsWith("http", true) || url.startsWith("https",true) -> {
                            /* prepare the manager to get the right name and type */
                            it.prepareDownload(url, contentDisposition, mimeType)
                            webViewActionCallback?.apply {
                                onResult(WebViewResult.FilePermissionNeeded(it))
                            }
                        }
                        else -> {
                            // Any other scheme, for example "data:" or "ftp:", is only logged and
                            // no download starts.
                            this@KsWebView.error("Unsupported type of link", "init [-] setDownloadListener", "KsDownloadManager")
                        }
                    }
                }
            }

            // Paired with unregisterReceiver in reset.
            downloadManager?.registerReceiver(this)
        }
    }

    /**
     * The flag is read on every write, so an override of proxyLoggingEnabled works even though
     * this runs during construction.
     */
    private fun initProxyLogging() {
        PinningProxy.setLogger(object : LogSink {
            override fun write(logMessage: String) {
                if(proxyLoggingEnabled)
                    debug(logMessage, "Logging Proxy", "KsWebView")
            }
        })
    }

    /**
     * Prints the current page when a command finishes; the job name is the app name plus "
     * Document", so an app called "Notes" prints "Notes Document".
     */
    override fun onCommandFinished() {
        debug("Called", "printWebviewContent", "KsWebView")
        (context.getSystemService(Context.PRINT_SERVICE) as PrintManager).apply {
            val jobName = "${context.getString(R.string.app_name)} Document"
            val printAdapter =
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    createPrintDocumentAdapter(jobName)
                else
                    createPrintDocumentAdapter()

            print(jobName, printAdapter, PrintAttributes.Builder().build())
        }
    }

    @Keep
    tailrec fun activity(context: Context?): Activity? = if (context is Activity) context else {
        if (baseActivity != null)
            baseActivity
        else if(context is ContextWrapper)
            activity(context.baseContext)
        else
            null
    }

    @Suppress("MemberVisibilityCanBePrivate")
    @Keep
    open fun initSpecialCommands(specialCommandsCallback: WebViewCommandListener){
        this.specialCommandsCallback = specialCommandsCallback
    }

    /**
     * Empty when initialize has not yet created the client or the client has no URL to return.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @get:Keep
    val currentUrl : String
        get() = proxyClient?.getCurrentUrl() ?: ""

    /**
     * Call this method before calling loadUrl method to init De WebView with the right
     * parents, TWVClient and Download manager
     *
     * @param baseActivity : Should be the host Activity for this Webivew
     * @param callback     : Web Actions Callback to over ride in order to interact with KsWebView
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @Keep
    fun initialize(
        baseActivity: Activity,
        callback: WebViewActionCallback
    ) {
        // The callback is stored first so the listeners built below can report from their first
        // event.
        this.baseActivity = baseActivity
        this.webViewActionCallback = callback

        proxyClient = TWVClient(object : TWVClientListener {
            // Passed on unchanged; nothing is forwarded unless initSpecialCommands has been
            // called.
            override fun onCommand(specialCommand: Pair<SelriraSpecialCommands, String>) {
                specialCommandsCallback?.onSpecialCommand(specialCommand)
            }

            // The blank page is loaded first, so the host sees WebPageStarted for about:blank
            // before BlockedUrlReceived for the blocked URL.
            override fun onUrlBlocked(url: String, reason: AstUrlBlockedReason) {
                loadUrl(blankPageUrl)
                webViewActionCallback?.onResult(WebViewResult.BlockedUrlReceived(url, reason))
            }

            override fun onLoadError(title: String) {
                // A load error reaches the host only as a title change carrying the given title.
                webViewActionCallback?.onResult(WebViewResult.WebPageTitleChanged(title))
            }

            override fun onPrint(url: String) {
                debug("url is $url", "enablePinningProxyIfNeeded - sendWebViewAction", "KsWebView")
                // These schemes are handed to another app through an ACTION_VIEW intent, and any
                // other URL loads in this view; the match is case-sensitive, so "TEL:123" is
                // loaded here.
                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:") || url.startsWith("mailto:")) {
                    activity(context)?.apply {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    }
                } else {
                    loadUrl(url)
                }
            }

            override fun onPageFinished(url: String) {
                webViewActionCallback?.onResult(WebViewResult.WebPageFinished(url))
            }

            // On an error the view moves to about:blank and then reports code, description and
            // failing URL, so the broken page is not left on screen.
            override fun onStatus(errorCode : Int, errorDescription : String, failingUrl : String) {
                loadUrl(blankPageUrl)
                webViewActionCallback?.onResult(WebViewResult.WebPageError(failingUrl, errorCode, errorDescription))
            }

            // Forwards the URL to the host as WebPageStarted.
            override fun onClose(url: String) {
                webViewActionCallback?.onResult(WebViewResult.WebPageStarted(url))
            }

            // Forwards the URL to the host as WebSdkCommandReceived.
            override fun onPageStarted(url: String) {
                webViewActionCallback?.onResult(WebViewResult.WebSdkCommandReceived(url))
            }

            override fun onUrlChanged(url: String) {
                debug("Redirect URL received", "enablePinningProxyIfNeeded", "KsWebView")
                // record when redirect URL return
                WebViewProfilingManager.instance.recordState(WebViewProfilingManager.WebViewPerformanceState.RedirectURL)
                // Lets subclasses read the redirect; the default only logs it.
                onOpenIdRedirectUriCode(url, this@KsWebView.webViewActionCallback)
            }
        })
        // Safe to unwrap because the client was assigned just above.
        this.webViewClient = proxyClient!!
        this.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView the alert is handled here, so the host must confirm
            // or cancel the JsResult or the page stays blocked.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                webViewActionCallback?.apply {
                    onResult(WebViewResult.WebSiteJsAlertRequested(url, message, result))
                }

                return true
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // A second request while a view is showing only hides the current one; the new
                // view is not shown.
                if(customView!=null) {
                    onHideCustomView()
                    return
                }
                this@KsWebView.customView = view

                // Saved before being changed so onHideCustomView can restore both.
                originalVisibility = baseActivity.window.decorView.visibility
                originalOrientation = baseActivity.requestedOrientation

                // Lets the user rotate freely while fullscreen, for example to watch video in
                // landscape.
                baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                customViewCallback = callback

                // The custom view is laid over the whole window by adding it to the decor view.
                val decorView = baseActivity.window.decorView as FrameLayout

                decorView.addView(view, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ))


                // Immersive fullscreen flags are applied only on API 23 to 30.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    baseActivity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

                }

                baseActivity.window.decorView.visibility = View.VISIBLE
            }

            @SuppressLint("WrongConstant")
            override fun onHideCustomView() {
                (baseActivity.window.decorView as FrameLayout).removeView(customView)
                customView = null

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    // On the same API range as above, the fullscreen flags are replaced by the
                    // light status bar flag alone.
                    baseActivity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                }
                baseActivity.window.decorView.visibility = originalVisibility

                baseActivity.requestedOrientation = originalOrientation
                // Tells the page the view is gone, then drops the callback so it is not called
                // twice.
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
            }
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                webViewActionCallback?.apply {
                    onResult(WebViewResult.WebShowGeolocationPermissionsPrompt(origin, callback))
                }
            }

            // Any value below 100 reports loading with that percentage, e.g. 45 gives (true, 45);
            // 100 reports (false, 0).
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress != 100)
                    webViewActionCallback?.apply {
                        onResult(WebViewResult.WebPageLoadingProgressChanged(true, newProgress))
                    }
                else
                    webViewActionCallback?.apply {
                        onResult(WebViewResult.WebPageLoadingProgressChanged(false, 0))
                    }
            }

            // Returning true means the host now owns filePathCallback and must always invoke it,
            // even with null, or later chooser requests fail.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                webViewActionCallback?.apply {
                    onResult(WebViewResult.WebShowFileChooser(webView, filePathCallback, fileChooserParams))
                }

                return true
            }
        }

        /* remove leftover Local Storage, Session Storage and blob storage files */
        val localStorage = File("${context.filesDir.parent}/app_webview/Default/Local Storage")
        // Each leftover path is deleted only when it is a plain file; a directory at that path is
        // left as it is.
        if (localStorage.exists()) {
            if (localStorage.isFile) {
                localStorage.delete()
            }
        }
        val sessionStorage = File("${context.filesDir.parent}/app_webview/Default/Session Storage")
        if (sessionStorage.exists()) {
            if (sessionStorage.isFile) {
                sessionStorage.delete()
            }
        }

        val blobs = File("${context.filesDir.parent}/app_webview/Default/blob_storage")
        if (blobs.exists()) {
            if (blobs.isFile) {
                blobs.delete()
            }
        }

        // If cookie storage cannot be turned off, the error is logged and setup continues.
        try {
            proxyClient?.withNoCookieStorage(context)
        }catch (ex : Exception){
            error("Webview with no persistent storage failed ${ex.message}", "enablePinningProxyIfNeeded", "KsWebView")
        }

        // An empty list leaves the client's URL whitelist as it was.
        if (whiteListedUrls.isNotEmpty()) {
            debug("Setting white list urls to twvclient", "enablePinningProxyIfNeeded", "KsWebView")
            proxyClient?.setWhiteListUrls(whiteListedUrls)
        }

        // With no trust-store entries the branch that logs pinning as disabled runs; otherwise the
        // listed files are read from serverCertificatesDirectory and combined.
        if(serverCertificateTrustStore.isNullOrEmpty()) { //check if there is no certificates
            debug("Disabling certificate pinning, serverCertificateTrustStore was null", "enablePinningProxyIfNeeded", "KsWebView")
            PinningProxy.cp2()
        } else {
            //certificates added
            val activity = activity(context)
            // Without an Activity the certificates are not loaded, but setupWebView still runs
            // below.
            if (activity == null) {
                error("Context is null, can't initialize PinningProxy!", "enablePinningProxyIfNeeded", "KsWebView")
            } else {
                val certificates = FileManager.combineFiles(activity, serverCertificateTrustStore, serverCertificatesDirectory)
                PinningProxy.cp1(certificates)
                debug("Certificate pinning is enabled", "enablePinningProxyIfNeeded", "KsWebView")
            }
        }
        // Runs after the client and pinning choices are set, so the view is attached with its
        // final setup.
        PinningProxy.setupWebView(this)

        WebViewProfilingManager.instance.recordState(WebViewProfilingManager.WebViewPerformanceState.TWVCreated)
    }

    @Keep
    fun isBackStackHistoryEnabled(): Boolean {
        return shouldEnableBackStackHistory()
    }

    /**
     * Every load, including about:blank and blob scripts, first reports WebPageStarted and marks
     * the profiler, then goes to WebView.
     */
    override fun loadUrl(url: String) {
        debug("url = [${url}]", "loadUrl", "KsWebView")

        webViewActionCallback?.apply {
            onResult(WebViewResult.WebPageStarted(url))
        }

        WebViewProfilingManager.instance.recordState(WebViewProfilingManager.WebViewPerformanceState.StartDownloadingWebPages)
        super.loadUrl(url)
    }

    /**
     * Called with the redirect URL reported by the client. Override it to read the code
     * contained in the redirect URI.
     *
     * @param url the redirect URL
     * @param webViewActionCallback the current action callback
     *
     */
    @Keep
    open fun onOpenIdRedirectUriCode(url: String, webViewActionCallback: WebViewActionCallback?){
        // Only logs; nothing else happens here unless a subclass overrides it.
        debug("Open ID redirect received, webViewActionCallback = [$webViewActionCallback]", "onOpenIdRedirectUriCode", "KsWebView")
    }

    /**
     * Implement this method to navigate to a new url after WebView inited.
     */
    @Keep
    abstract fun navigateToUrl(url: String?)

    /**
     * Call this method to reset webview
     */
    @Keep
    fun reset(shouldClearCookies: Boolean) {
        // The order matters: loading stops and callbacks are cleared first so no late events reach
        // a host that is going away.
        debug("Called", "reset", "KsWebView")
        stopLoading()
        webViewActionCallback = null
        specialCommandsCallback = null

        // The proxy's logger is dropped so it stops sending messages to this view's logging.
        PinningProxy.setLogger(null)

        // Both steps need an Activity; without one the receiver stays registered and cookies are
        // kept.
        activity(context)?.let { downloadManager?.unregisterReceiver(it) }
        if(shouldClearCookies) activity(context)?.let { CookieManager.clearCookies(it) }
        // Detaches the view from the proxy before destroy.
        PinningProxy.releaseWebView(this)

        // Reset WebViewPerformance Manager
        WebViewProfilingManager.instance.reset()

        // Always last: after destroy no other WebView method may be called on this instance.
        destroy()
    }
}
