/*
 * Hosts an mPowerWebView inside a fragment with a styled toolbar, and turns navigation arguments,
 * connectivity changes and web view client results into page loads, toolbar styling and error
 * screens. readArguments fills the URL, title and flags and builds the default toolbar style from
 * them. onViewCreated then sets up the toolbar, a connectivity observer and the web view, and the
 * observer's events lead to loadWebViewUrl or to the no-network handling. Every WebViewResult
 * passes through onResult, which handles loading, errors, permissions, downloads and file choosers
 * and then hands the same result to the subclass's handleWebViewAction; toolbar appearance always
 * goes through setToolbarStyle, fed by the default style or by a style fetched for the page URL.
 */
package com.selrira.ui.screen.webview.base

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebHistoryItem
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ErrorCodeDescriptor
import com.selrira.ui.errorhandler.codes.WebViewErrorCode
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.screen.webview.mPowerWebView
import com.selrira.ui.screen.webview.WebViewActivity
import com.selrira.ui.screen.webview.customizing.MiniWebAppStyleDataManager
import com.selrira.ui.screen.webview.customizing.MiniWebAppStyleEntity
import com.selrira.ui.screen.webview.customizing.MiniWebAppStyleResult
import com.selrira.ui.screen.webview.customizing.WebViewCustomizer
import com.selrira.ui.screen.webview.customizing.toolbarStyleEntity
import com.selrira.ui.screen.webview.urltype.UrlType
import com.selrira.ui.screen.webview.utils.KsTrustedWebViewSpecialCommandsHelper
import com.selrira.ui.screen.webview.webappsdk.FilePrintAdapter
import com.selrira.ui.screen.webview.webappsdk.WebViewFileManager
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.askPermission
import com.selrira.ui.utils.extensions.setToolbarBackEnabled
import com.selrira.ui.utils.extensions.setToolbarBackground
import com.selrira.ui.utils.extensions.setToolbarColor
import com.selrira.ui.utils.extensions.setToolbarShadowVisible
import com.selrira.ui.utils.extensions.setToolbarTitle
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.extensions.trace
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.webview.listeners.WebViewActionCallback
import com.selrira.ui.webview.listeners.WebViewCommandListener
import com.selrira.ui.webview.listeners.WebViewResult
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.errorhandling.ErrorCodeInfo
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.launchCoroutineWithDefault
import com.selrira.uihelper.extensions.getColor
import com.selrira.uihelper.extensions.getFragmentColor
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.setVisibleOrGone
import com.selrira.uihelper.extensions.bundleToString
import com.selrira.uihelper.extensions.intentToString
import com.selrira.uihelper.managers.profilers.WebViewProfilingManager
import com.selrira.uihelper.utilities.ConnectivityChecker
import com.selrira.uihelper.utilities.permissions.Permissions
import com.selrira.uihelper.widgets.dialog.KsMessageDialog
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.webviewproxy.SelriraSpecialCommands
import com.selrira.wrapper.events.EventFrameworkEvent

import app.ui.core.R
import app.ui.binding2.WebViewBinding
import app.events.ThemeHelper

import java.io.File
import java.io.FileOutputStream
import java.util.Locale


/**
 * Subclasses supply showBackButtonOnFirstPage, handleWebViewAction and applyArguments. The
 * fragment registers itself as the activity's navigation callback in onResume and is the action
 * callback passed to the web view in onViewCreated.
 */
@SuppressLint("ResourceType")
abstract class BaseTrustedWebViewFragment : BaseFragment(), WebViewActionCallback, NavigationEventHandler {

    /**
     * Inflated once in onCreateView and reused when the view is recreated. Some methods check
     * isInitialized first, but loadWebViewUrl, canGoBack, onResult and the error handlers assume
     * it is set.
     */
    lateinit var ksLayoutWebviewBinding: WebViewBinding

    /**
     * URL to load. It is set from the arguments and replaced by restoreLastOpenedUrl when
     * connectivity drops, so a later reconnect loads the last valid page.
     */
    internal var webViewUrl: String? = null
    /**
     * Created in onViewCreated. It stays null when no ConnectivityManager service is returned, and
     * then every `isNetworkConnected() == true` check reads as offline.
     */
    internal var connectivityChecker: ConnectivityChecker? = null
    /**
     * Holds either a string resource id (Int, from UrlType) or a String. createDefaultWebAppStyle
     * resolves both, and any other value becomes an empty title.
     */
    private var webViewTitle: Any? = null
    /**
     * Whether the toolbar back arrow may show. It is read from the arguments and overwritten by
     * each applied style's backButton, which becomes false when the style has none.
     */
    private var backButtonEnabled = false
    /**
     * When true, page titles reported by the web view replace the toolbar title. A style without
     * titleText switches it off.
     */
    private var shouldShowWebSiteTitle = false
    /**
     * Makes loadWebViewUrl fetch the toolbar style for the page URL instead of applying
     * defaultMiniWebAppStyle.
     */
    private var needFetchStyle = false
    /**
     * Controls whether buttonsContainer (the close button area) is shown in
     * showBackButtonOnActionBarIfNeeded.
     */
    open var showCloseButton = false
    /**
     * Keeps the manager started by fetchCustomizationStyle. It is only written here.
     */
    private var styleDataManager: MiniWebAppStyleDataManager? = null
    /**
     * The style last applied by loadWebViewUrl or by the fetch callback. onDestroyView checks its
     * background colour to decide whether to restore the app's toolbar and status bar colours.
     */
    internal var toolbarStyle: MiniWebAppStyleEntity.NavigationBar? = null
    /**
     * Built at the end of readArguments, so it is set only when the fragment has arguments. It is
     * rebuilt on every later readArguments run, and site titles are written into it while
     * shouldShowWebSiteTitle is true.
     */
    internal lateinit var defaultMiniWebAppStyle: MiniWebAppStyleEntity.NavigationBar
    /**
     * The setter is exposed to the JVM as assignPendingDownload. While true, a successful
     * content-scheme download is printed instead of offered for opening; page finish and
     * managePdfFile reset it.
     */
    @set:JvmName("assignPendingDownload")
    var pendingDownload = false

    /**
     * Created in onCreate and used only to answer WebShowFileChooser results.
     */
    private lateinit var webViewFileManager: WebViewFileManager

    /**
     * Created on the first special command and bound to the web view present at that time.
     */
    private var specialCommandsHelper: KsTrustedWebViewSpecialCommandsHelper? = null

    /**
     * When true, and backButtonEnabled allows it, the back arrow shows even while the web view has
     * no history to go back to.
     */
    abstract fun showBackButtonOnFirstPage(): Boolean

    /** The web view while the layout is bound; the host clears cookies on destroy when one is left. */
    val trustedWebView: mPowerWebView?
        get() = if (::ksLayoutWebviewBinding.isInitialized) ksLayoutWebviewBinding.webView else null

    /** The menu the toolbar shows when isOptionsMenuEnabled(). */
    open fun getOptionsMenuResId(): Int? = null

    open fun onStateChanged(value: Boolean) {}



    /**
     * Handles the result of the WebView client callbacks
     */
    protected abstract fun handleWebViewAction(action: WebViewResult)

    /**
     * Applies subclass specific arguments
     */
    protected abstract fun applyArguments(args: Bundle)

    /**
     * Hides the toolbar and applies either a fetched style or the default one, which brings the
     * toolbar back. It then navigates only in the cases handled below and otherwise leaves the web
     * view as it is.
     */
    internal fun loadWebViewUrl(reload: Boolean) {

        debug(this, "Loading [$webViewUrl] reload : [$reload]", "loadWebViewURL", "BaseTrustedWebViewFragment")
        info(this, "now try to open URL: $webViewUrl", "loadWebViewURL", "BaseTrustedWebViewFragment")

        // setToolbarStyle is what shows the toolbar again; with showToolbar false, no style is
        // applied here and the toolbar stays hidden.
        setToolbarVisible(false)
        if (showToolbar) {
            if (needFetchStyle) {
                fetchCustomizationStyle()
            } else {
                toolbarStyle = defaultMiniWebAppStyle
                setToolbarStyle(toolbarStyle)
            }
        }
        ksLayoutWebviewBinding.webView.apply {
            // clearAppCookies becomes true only when isCookiesUsedOnAnotherWebview finds no web
            // screen on the navigation back stack.
            clearAppCookies = !isCookiesUsedOnAnotherWebview()

            // First load: navigates only while the web view has no URL. A repeated call with
            // reload false therefore does nothing.
            if (url.isEmptyValue() && !reload) {
                navigateToUrl(webViewUrl)
            } else if (reload) {
                // Reload while currentUrl is the blank page: navigates to that blank page again.
                if (currentUrl.hasContent() && currentUrl == blankPageUrl) {
                    navigateToUrl(currentUrl)
                } else if ((url.hasContent() || (currentUrl.isEmptyValue() && url == blankPageUrl))) {
                    navigateToUrl(webViewUrl)
                } else {
                    // nothing to do
                    return
                }
            } else {
                // nothing to do
                return
            }
        }
    }

    /**
     * Copies the downloaded PDF document into the cache dir and prints it.
     * Logs an error when the Uri is NULL.
     */
    internal fun managePdfFile(uri: Uri?) {
        trace(this, "creating pdf file with uri => $uri", "managePdfFile")
        // createTempFile adds its own unique part between the time-based prefix and the .pdf
        // suffix, inside the activity's cache dir.
        val outputFile = File.createTempFile("file_${System.currentTimeMillis()}", ".pdf", baseActivity.cacheDir)
        // This is null when uri is null, when the fragment has no activity, or when the resolver
        // returns no stream.
        val inputStream = uri?.let { activity?.contentResolver?.openInputStream(it) }
        if (inputStream == null) {
            error(this, "uri of the downloaded file is blank", "managePdfFile", "BaseTrustedWebViewFragment")
            return
        }
        // use closes both streams even when the copy throws. The exception still reaches the
        // caller, which is the coroutine launched in onResult.
        inputStream.use { input -> FileOutputStream(outputFile).use { input.copyTo(it) } }
        printPdf(outputFile)
        // Reset only after the print job has been handed over. The early return above leaves the
        // flag set.
        pendingDownload = false
    }

    /**
     * Asks yes or no; yes starts the download's intent exactly as received. Nothing is shown while
     * the fragment has no activity.
     */
    private fun openFileAfterDownloaded(intent: Intent) {
        activity?.let { ctx ->

            val message = baseActivity.getString(R.string.ks_display_document_text)
            val options = MessageDialogOptions(ctx, message).apply {
                val resString = baseActivity.getString(R.string.ks_yes)
                setOkButton(resString) { _, _ ->
                    startActivity(intent)
                }
                setCancelButton(baseActivity.getString(R.string.ks_no)) { dialog, _ ->
                    dialog.dismiss()
                }
            }
            showOptionsDialog(options)
        }
    }

    /**
     * FilePrintAdapter serves the copied file to the system print service. The job is named after
     * the app name plus " Document", and any failure is only logged.
     */
    private fun printPdf(outputFile: File) {
        debug(this, "Called", "printPdf", "BaseTrustedWebViewFragment")
        try {
            val printManager = baseActivity.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val pdfAdapter = FilePrintAdapter(baseActivity, outputFile)
            printManager.print("${baseActivity.getString(R.string.app_name)} Document", pdfAdapter, PrintAttributes.Builder().build())
        } catch (e: Exception) {
            error(this, "Error while printing pdf => ${e.message}", "printPdf", "BaseTrustedWebViewFragment")
        }
    }


    /**
     * Tints only the ks_menu_info item, and SRC_ATOP keeps the icon's shape while replacing its
     * colour. Nothing happens before binding or when the menu lacks that item.
     */
    private fun setMenuIconColor(colorValue: Int) {
        if (::ksLayoutWebviewBinding.isInitialized) {
            val item = ksLayoutWebviewBinding.toolbar.menu?.findItem(R.id.ks_menu_info)
            item?.icon?.setColorFilter(
                PorterDuffColorFilter(
                    colorValue, PorterDuff.Mode.SRC_ATOP
                )
            )
        }
    }

    /**
     * Used by every error screen. It builds a fresh solid, black-scheme style and applies it
     * without storing it in toolbarStyle, so onDestroyView still judges by the last regular style.
     */
    private fun applyNoNetworkToolbarStyle() {
        setToolbarVisible(true)
        toolbarStyleEntity {
            setStyle(MiniWebAppStyleEntity.NavigationBar.Style.SOLID)
            setColorScheme(MiniWebAppStyleEntity.NavigationBar.ColorScheme.BLACK)
        }.build().let { setToolbarStyle(it.navigationBar) }

        // The info menu icon gets the theme's toolbar icon colour here, because setToolbarStyle
        // tints it only while the IAM_TWV screen is visible.
        getFragmentColor(R.color.toolbarIconColor)?.toInt()?.let {
            setMenuIconColor(it)
        }

    }

    /**
     * The spinner shows only when the caller asks for it and shouldShowLoadingProgress agrees; a
     * subclass returning false keeps it hidden for every page.
     */
    private fun changeLoadingProgressBarState(visible: Boolean) {

        debug(this, "visible = [${shouldShowLoadingProgress() && visible}]", "changeLoadingProgressBarState", "BaseTrustedWebViewFragment")
        ksLayoutWebviewBinding.circularProgress.setVisibleOrGone(shouldShowLoadingProgress() && visible)

    }


    /**
     * Sets up a style manager with the page URL, the default certificate trust store and the app's
     * defined asset, then starts the fetch. The result arrives through customize. Success and
     * error both apply a style inside launchCoroutineWithDefault, so the toolbar hidden by
     * loadWebViewUrl stays hidden until that callback runs.
     */
    private fun fetchCustomizationStyle() {
        debug(this, "Called", "fetchCustomizationStyle", "BaseTrustedWebViewFragment")
        val manager = MiniWebAppStyleDataManager(baseActivity)
        manager.apply {
            withURL(webViewUrl)
            withCertificateFiles(
                KsAppConfigManager.getEntityInstance().defaultWebViewProperties.serverCertificateTrustStore,
                KsSharedPreferences.getInstance().definedAppAsset
            )
            withCallback(object : WebViewCustomizer {

                override fun customize(result: MiniWebAppStyleResult) {

                    when (result) {
                        is MiniWebAppStyleResult.Success -> {
                            launchCoroutineWithDefault {
                                // navigationBar may be null; setToolbarStyle then takes its
                                // no-style path, which re-reads the arguments.
                                toolbarStyle = result.entity.navigationBar
                                setToolbarStyle(toolbarStyle)
                            }
                        }
                        is MiniWebAppStyleResult.Error -> {
                            debug(this, "Failed with reason : ${result.reason}", "fetchCustomizationStyle", "BaseTrustedWebViewFragment")
                            launchCoroutineWithDefault {
                                // On failure the default style is used, so the toolbar still
                                // reappears.
                                toolbarStyle = defaultMiniWebAppStyle
                                setToolbarStyle(toolbarStyle)
                            }
                        }
                    }

                }
            })
        }.also { styleDataManager = it }.run {
            // Inside run, `this` is the manager, so this calls the manager's own fetch and not
            // this fragment's method.
            fetchCustomizationStyle()
        }
    }

    /**
     * called in case of no network. if the webpage has any history, set the last opened page as source for load.
     */
    private fun restoreLastOpenedUrl() {
        val webView = ksLayoutWebviewBinding.webView

        val history = ksLayoutWebviewBinding.webView.copyBackForwardList()
        // Walks back from the current history entry and keeps the first URL that URLUtil accepts.
        if (webView.isBackStackHistoryEnabled() && history.size > 0 && history.currentIndex >= 0) {
            var initIndex = history.currentIndex;
            while (initIndex >= 0) {
                // The post-decrement reads the entry at initIndex and then moves one step back, so
                // index 0 is the last one tried. Example: with currentIndex 2, an invalid entry 2
                // and a valid entry 1, webViewUrl becomes entry 1 and the loop stops.
                val item = history.getItemAtIndex(initIndex--)
                if (URLUtil.isValidUrl(item.url)) {
                    webViewUrl = item.url
                    debug(webView, "Internet interruption is detected. Use page with index = [$item] as last opened page = [$webViewUrl]", "createConnectivityChecker", "BaseTrustedWebViewFragment")
                    break;
                }
            }
        }
        // no usable history, so use the currently opened URL
        else if (URLUtil.isValidUrl(webView.currentUrl)) {
            webViewUrl = webView.currentUrl
            debug(webView, "Internet interruption is detected. Use current page as last opened page = [$webViewUrl]", "createConnectivityChecker", "BaseTrustedWebViewFragment")
        }
    }

    /**
     * Arguments are read here and again in onViewCreated, and setToolbarStyle can read them a
     * third time. Each run rebuilds defaultMiniWebAppStyle and calls applyArguments again, so
     * subclasses must accept repeated calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        // Created here, before any view exists, so file chooser requests can be answered as soon
        // as the web view runs.
        webViewFileManager = WebViewFileManager(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        debug(this, "Called", "onCreateOptionsMenu", "BaseTrustedWebViewFragment")
        // Inflates nothing when the subclass gives no menu resource.
        getOptionsMenuResId()?.let { inflater.inflate(it, menu) }
        // With a network, the default style is re-applied only when it is transparent; otherwise
        // the toolbar keeps its look. With no network, or with no checker, the no-network style is
        // applied. Reading defaultMiniWebAppStyle requires arguments to have been present.
        if (connectivityChecker?.isNetworkConnected() == true) {
            if (defaultMiniWebAppStyle.style == MiniWebAppStyleEntity.NavigationBar.Style.TRANSPARENT) {
                setToolbarStyle(defaultMiniWebAppStyle)
            }
        } else {
            applyNoNetworkToolbarStyle()
        }
    }

    /**
     * Order matters here. UrlType sets the URL and title first, and the explicit URL and title
     * keys then override them. With no arguments nothing runs, and defaultMiniWebAppStyle is left
     * unset.
     */
    private fun readArguments() {
        arguments?.let { args ->
            debug(this, args.bundleToString(), "fillArgumentsUp", "BaseTrustedWebViewFragment")
            if (args.containsKey("NAVIGATOR_ARG_WEBVIEW_URL_TYPE")) {
                val urlType: UrlType? = args.getParcelable("NAVIGATOR_ARG_WEBVIEW_URL_TYPE")
                if (urlType != null) {
                    webViewUrl = urlType.url
                    webViewTitle = urlType.titleResId
                }
            }
            if (args.containsKey("NAVIGATOR_ARG_WEBVIEW_URL")) {
                webViewUrl = args.getString("NAVIGATOR_ARG_WEBVIEW_URL")
            }
            if (args.containsKey("NAVIGATOR_ARG_WEBVIEW_TITLE")) {
                webViewTitle = args.getString("NAVIGATOR_ARG_WEBVIEW_TITLE")
            } else {
                // The fallback title applies only while no title exists yet. After a style has set
                // webViewTitle, even to "", later runs keep that value.
                if (webViewTitle == null) {
                    webViewTitle = baseActivity.getString(R.string.ks_ast_006_trusted_webview)
                }
            }
            if (args.containsKey("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_TITLE")) {
                shouldShowWebSiteTitle = args.getBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_TITLE")
            }
            if (args.containsKey("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_CLOSE_BUTTON")) {
                // The default true applies only when the key holds a value that is not a boolean,
                // since containsKey was checked first.
                showCloseButton = args.getBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_CLOSE_BUTTON", true)
            }

            if (args.containsKey("NAVIGATOR_ARG_WEBVIEW_BACK_BUTTON_ENABLED")) {
                backButtonEnabled = args.getBoolean("NAVIGATOR_ARG_WEBVIEW_BACK_BUTTON_ENABLED", true)
            }
            if (args.containsKey("NAVIGATOR_ARG_WEBVIEW_NEED_FETCH_STYLE")) {
                needFetchStyle = args.getBoolean("NAVIGATOR_ARG_WEBVIEW_NEED_FETCH_STYLE", true)
            }
            if (args.containsKey("NAVIGATOR_ARG_WEBVIEW_SHOW_TOOLBAR")) {
                showToolbar = args.getBoolean("NAVIGATOR_ARG_WEBVIEW_SHOW_TOOLBAR", true)
            }
            debug(this, "webViewUrl = [$webViewUrl], webViewTitle = [$webViewTitle], shouldShowWebSiteTitle = [$shouldShowWebSiteTitle]", "onCreate", "BaseTrustedWebViewFragment")

            // Built after every flag and the title have been read, so the default style reflects
            // them.
            defaultMiniWebAppStyle = createDefaultWebAppStyle()

            // The subclass hook runs last and sees all base fields already filled.
            applyArguments(args)
        }

    }


    /**
     * closes the current webview, either Activity or simple Fragment
     */
    private fun closeWebView() {
        // Finishes the whole activity when this screen is hosted by a WebViewActivity; otherwise
        // it pops this screen through the navigator.
        if (baseActivity is WebViewActivity) {
            baseActivity.finish()
        } else {
            navigator?.navigateUp()
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the view is recreated, the existing binding is reused, so the same web view
        // instance is kept.
        if (!::ksLayoutWebviewBinding.isInitialized) {

            try {
                ksLayoutWebviewBinding = WebViewBinding.inflate(layoutInflater)
            } catch (e: Exception) {
                // On inflation failure this shows a non-cancellable dialog whose only action
                // closes the screen. It returns no view, so onViewCreated does not run.
                MessageDialog.show(MessageDialogOptions(
                    baseActivity,
                    R.string.ks_errordialog_could_not_inflate_webview
                ) { closeWebView() }.apply {
                    setCancelable(false)
                })
                return null
            }

        }

        // The binding's toolbar becomes the activity's action bar, so the toolbar helpers and the
        // options menu act on it.
        setToolbarShadowVisible(false)
        with(baseActivity) {
            setSupportActionBar(ksLayoutWebviewBinding.toolbar)
        }
        return ksLayoutWebviewBinding.root
    }

    /**
     * Applies a style only while the navigator's current fragment is a BaseTrustedWebViewFragment
     * and the binding exists. A missing backButton or titleText resets the back arrow or the
     * title, while a missing colour, style or scheme leaves the current look. A null style
     * re-reads the arguments, and the toolbar is shown in both cases.
     */
    @Suppress("SpellCheckingInspection")
    fun setToolbarStyle(navStyle: MiniWebAppStyleEntity.NavigationBar?) {

        debug(this, "navStyle = [$navStyle]", "setToolbarStyle", "BaseTrustedWebViewFragment")
        if (navigator?.currentFragment is BaseTrustedWebViewFragment) {

            if (::ksLayoutWebviewBinding.isInitialized) {
                val toolbar = ksLayoutWebviewBinding.toolbar
                navStyle?.let { style ->
                    debug(toolbar, "Style has found, customising toolbar", "setToolbarStyle", "BaseTrustedWebViewFragment")

                    // A null backButton clears the flag without calling
                    // showBackButtonOnActionBarIfNeeded, so the arrow's state changes only on its
                    // next call.
                    style.backButton?.let {
                        backButtonEnabled = it
                        showBackButtonOnActionBarIfNeeded()
                    } ?: run { backButtonEnabled = false }

                    style.titleText?.let {
                        webViewTitle = it
                        setToolbarTitle(it)
                    } ?: run {
                        // With no style title, site titles also stop replacing the empty title.
                        webViewTitle = ""
                        shouldShowWebSiteTitle = false
                        setToolbarTitle("")
                    }

                    style.backgroundColorValue?.let {
                        // The status bar and the toolbar take the same background colour.
                        ThemeHelper.setStatusBarColor(baseActivity, it)
                        setToolbarBackground(it)
                    }

                    style.style?.let {
                        val toolbarShadow = ksLayoutWebviewBinding.toolbarShadow
                        // The cast requires multiStateView to sit inside a RelativeLayout.
                        val multiStateViewLayoutParams = ksLayoutWebviewBinding.multiStateView.layoutParams as RelativeLayout.LayoutParams
                        when (it) {
                            // Transparent: the shadow is hidden and the BELOW rule is removed, so
                            // page content draws under the toolbar. Any other style restores the
                            // shadow and places content below ks_web_toolbar.
                            MiniWebAppStyleEntity.NavigationBar.Style.TRANSPARENT -> {
                                ksLayoutWebviewBinding.toolbar.setTransparent(true)

                                toolbarShadow.makeGone()

                                multiStateViewLayoutParams.removeRule(RelativeLayout.BELOW)
                            }
                            else -> {
                                toolbarShadow.makeVisible()
                                multiStateViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.ks_web_toolbar)
                            }
                        }

                        // Reassigning layoutParams makes the view lay out again with the changed
                        // rules.
                        ksLayoutWebviewBinding.multiStateView.layoutParams = multiStateViewLayoutParams
                    }

                    style.colorScheme?.let { scheme ->
                        val colorValue = when (scheme) {
                            MiniWebAppStyleEntity.NavigationBar.ColorScheme.BLACK -> {
                                ThemeHelper.setLightStatusBar(baseActivity, true)
                                ksLayoutWebviewBinding.buttonsContainer.setBackgroundResource(R.drawable.layer_ic_web_quit_dark_bg);
                                android.R.color.black
                            }
                            MiniWebAppStyleEntity.NavigationBar.ColorScheme.WHITE -> {
                                ThemeHelper.setLightStatusBar(baseActivity, false)
                                ksLayoutWebviewBinding.buttonsContainer.setBackgroundResource(R.drawable.layer_ic_web_quit_light_bg);
                                android.R.color.white
                            }
                        }

                        // getFragmentColor may return null; then only the error is logged and
                        // nothing is tinted.
                        getFragmentColor(colorValue)?.toInt()?.let { color ->
                            toolbar.setTitleTextColor(color)

                            toolbar.navigationIcon?.let { icon ->
                                if (style.style != MiniWebAppStyleEntity.NavigationBar.Style.TRANSPARENT) {
                                    icon.setColorFilter(
                                        PorterDuffColorFilter(
                                            getFragmentColor(R.color.colorAccent)!!, PorterDuff.Mode.SRC_ATOP
                                        )
                                    )
                                } else {
                                    icon.setColorFilter(
                                        PorterDuffColorFilter(
                                            color, PorterDuff.Mode.SRC_ATOP
                                        )
                                    )
                                }
                            }

                            ksLayoutWebviewBinding.closeButton?.let { icon ->
                                icon.setColorFilter(
                                    PorterDuffColorFilter(
                                        color, PorterDuff.Mode.SRC_ATOP
                                    )
                                )
                            }

                            ksLayoutWebviewBinding.moreButton?.let { icon ->
                                icon.setColorFilter(
                                    PorterDuffColorFilter(
                                        color, PorterDuff.Mode.SRC_ATOP
                                    )
                                )
                            }

                            // The info menu icon follows the scheme colour only while the IAM_TWV
                            // screen is visible.
                            navigator?.let {
                                if (it.isScreenVisible(KsNavigatorScreen.IAM_TWV)) {
                                    setMenuIconColor(color)
                                }
                            }
                        } ?: run { error(toolbar, "Color is null", "setToolbarStyle", "BaseTrustedWebViewFragment") }
                    }

                    // Shown here, and again below, so the toolbar becomes visible whether or not a
                    // style was given.
                    setToolbarVisible(true)

                } ?: run {
                    debug(toolbar, "Style has not found, ignoring toolbar customisation", "setToolbarStyle", "BaseTrustedWebViewFragment")

                    // Rebuilds defaultMiniWebAppStyle and calls applyArguments again, but does not
                    // apply the rebuilt style.
                    readArguments()
                }
                setToolbarVisible(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launchCoroutine(){
            // Removes the share_file directory in the cache dir in the background, together with
            // everything in it.
            File(baseActivity.cacheDir, "share_file").deleteRecursively()
        }
        // The web view is reset only when no web screen is found on the navigation back stack.
        if (::ksLayoutWebviewBinding.isInitialized && !isCookiesUsedOnAnotherWebview()) {
            ksLayoutWebviewBinding.webView.reset(true)
        }
    }

    fun setToolbarVisible(state: Boolean) {
        if (::ksLayoutWebviewBinding.isInitialized) {
            ksLayoutWebviewBinding.toolbar.setVisibleOrGone(state)
        }
    }

    /**
     * canGoBack(false) only queries the history. Example: with backButtonEnabled true,
     * showBackButtonOnFirstPage false and no history, the arrow is hidden; after one navigation it
     * appears. The close button container follows showCloseButton regardless of the arrow.
     */
    open fun showBackButtonOnActionBarIfNeeded() {
        val canGoBack = (showBackButtonOnFirstPage()) || (canGoBack(false))
        debug(this, "Called with canGoBack = [$canGoBack], showBackButtonOnFirstPage [${showBackButtonOnFirstPage()}], backButtonEnabled = [$backButtonEnabled], showCloseButton = [$showCloseButton]", "showBackButtonOnActionBarIfNeeded", "BaseTrustedWebViewFragment")

        if (backButtonEnabled) {
            setToolbarBackEnabled(canGoBack)
        } else {
            setToolbarBackEnabled(false)
        }
        ksLayoutWebviewBinding.buttonsContainer.setVisibleOrGone(showCloseButton)
    }

    /**
     * Removes the navigation callback set in onResume and restores the app-wide status bar mode.
     * Colours are reset to the primary theme only when the last applied toolbarStyle set a
     * background colour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        debug(this, "Called", "onDestroyView", "BaseTrustedWebViewFragment")
        (baseActivity as? NavigationActivity)?.removeNavigationCallbackListener()
        ThemeHelper.setLightStatusBar(baseActivity, ConfigManager.getInstance().isLightStatusBarEnabled())
        toolbarStyle?.let { style ->
            style.backgroundColorValue?.let {
                setToolbarColor(R.color.colorPrimary)
                ThemeHelper.setStatusBarColor(baseActivity, ContextCompat.getColor(baseActivity, R.color.colorPrimaryDark))
            }
        }
    }

    /**
     * Checks whether the webview can navigate back in its history.
     * When shouldGoBack is true, the webview also goes back.
     *
     * @param shouldGoBack
     */
    protected fun canGoBack(shouldGoBack: Boolean = true): Boolean {
        // Going back needs both the web view's own history flag and WebView.canGoBack. Any
        // exception is logged and counts as false.
        debug(this, "isBackStackHistoryEnabled = [${ksLayoutWebviewBinding.webView.isBackStackHistoryEnabled()}], webview.canGoBack = [${ksLayoutWebviewBinding.webView.canGoBack()}], shouldGoBack = [$shouldGoBack]", "canGoBack", "BaseTrustedWebViewFragment")
        try {
            return if (ksLayoutWebviewBinding.webView.isBackStackHistoryEnabled() && ksLayoutWebviewBinding.webView.canGoBack()) {
                debug(this, "Called 1", "goBack", "BaseTrustedWebViewFragment")
                if (shouldGoBack) {
                    ksLayoutWebviewBinding.webView.goBack()
                }
                true
            } else {
                debug(this, "Called 2", "goBack", "BaseTrustedWebViewFragment")
                false
            }
        } catch (e: Exception) {
            error(this, e, "canGoBack", "BaseTrustedWebViewFragment")
        }
        return false
    }

    /**
     * Calls canGoBack with its default true, so asking this question also steps the web view back.
     * It returns true only when there was no page to go back to.
     */
    override fun canNavigateBack(): Boolean {
        val canGoBack = canGoBack()
        debug(this, "canGoBack = [$canGoBack]", "onBackPressed", "BaseTrustedWebViewFragment")
        return !canGoBack
    }

    override fun getToolbarTitle(): Int? {
        return 0
    }

    override fun isOptionsMenuEnabled() = false

    /**
     * The callback stays registered until onDestroyView, not onPause.
     */
    override fun onResume() {
        super.onResume()
        debug(this, "Called", "onResume", "BaseTrustedWebViewFragment")
        (baseActivity as? NavigationActivity)?.setNavigationCallbackListener(this)
    }


    /**
     * Creates default web app navigationbar style.
     */
    protected open fun createDefaultWebAppStyle(): MiniWebAppStyleEntity.NavigationBar =  toolbarStyleEntity {
        setStyle(MiniWebAppStyleEntity.NavigationBar.Style.SOLID)
        setColorScheme(MiniWebAppStyleEntity.NavigationBar.ColorScheme.BLACK)
        setBackButton(backButtonEnabled)

        setBackgroundColor(baseActivity.getString(R.color.colorPrimary))

        // An Int title is resolved as a string resource and a String is used as is; anything else,
        // including null, gives "".
        setTitleText(webViewTitle.let { pattern ->
            when (pattern) {
                is Int    -> baseActivity.getString(pattern)
                is String -> pattern ?: ""
                else      -> ""
            }
        })
    }.build().navigationBar!!

    /**
     * Override method to not show the progress spinner.
     */
    open fun shouldShowLoadingProgress() : Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = this.activity;
        if(activity != null){
            try{
                // The window background is set to the splash background colour; a failure is only
                // logged.
                activity.window?.decorView?.setBackgroundColor(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getColor(activity, R.color.ks_splash_screen_background_color)
                    } else {
                        getColor(activity, R.color.ks_splash_screen_background_color)
                    })
            } catch (e: Exception) {
                debug(this, "Removing spash-background with logos failed, [${e.message}]", "onViewCreated", "BaseTrustedWebViewFragment")
            }
        }

        super.onViewCreated(view, savedInstanceState)
        WebViewProfilingManager.getInstance().recordState(WebViewProfilingManager.WebViewPerformanceState.TWVViewCreated)

        // The toolbar stays hidden, the arguments are re-read, and the title and back arrow are
        // set before any page loads.
        setToolbarVisible(false)
        readArguments()
        setToolbarTitle(webViewTitle)
        showBackButtonOnActionBarIfNeeded()

        // closeButton may be absent from the layout, and then no listener is set.
        ksLayoutWebviewBinding.closeButton?.setOnClickListener {
            closeWebView()
        }
        // Page loading is not started here. It starts from the checker's status observer
        // (handleNetworkConnected) or from the retry buttons of the error screens.
        createConnectivityChecker()

        // Special commands go to a helper created on first use.
        ksLayoutWebviewBinding.webView.initSpecialCommands(object : WebViewCommandListener {
            override fun onSpecialCommand(specialCommand: Pair<SelriraSpecialCommands, String>) {
                if (specialCommandsHelper == null) {
                    specialCommandsHelper = KsTrustedWebViewSpecialCommandsHelper(baseActivity, ksLayoutWebviewBinding.webView)
                }
                specialCommandsHelper?.onSpecialCommand(specialCommand)
            }
        })

        // Passing this fragment as the callback is what routes web view results to onResult.
        ksLayoutWebviewBinding.webView.initialize(baseActivity, this)
    }

    override fun isToolbarBackEnabled(): Boolean {
        return backButtonEnabled
    }

    /**
     * Branches on the result type. Every result, handled here or not, then also goes to
     * handleWebViewAction.
     */
    override fun onResult(result: WebViewResult) {

        if (result is WebViewResult.WebPageStarted) {
            debug(this, "Started loading url [${result.url}]", "WebPageStarted | onResult", "BaseTrustedWebViewFragment")
            changeLoadingProgressBarState(true)
            showBackButtonOnActionBarIfNeeded()
        } else if (result is WebViewResult.WebPageFinished) {
            debug(this, "Called", "WebPageFinished | onResult", "BaseTrustedWebViewFragment")
            WebViewProfilingManager.getInstance().recordState(WebViewProfilingManager.WebViewPerformanceState.WebPageLoadingFinished)
            changeLoadingProgressBarState(false)

            // While a download is pending, a finished page tells the web view the command
            // finished. The flag is reset on every page finish, so a later download success no
            // longer takes the print path.
            if(pendingDownload) {
                ksLayoutWebviewBinding.webView.onCommandFinished()
            }
            pendingDownload = false
            showBackButtonOnActionBarIfNeeded()

        } else if (result is WebViewResult.WebPageError) {

            debug(this, "Called with error code [${result.errorCode}], error description [${result.errorDescription}] for url [${result.url}], ", "WebPageError | onResult", "BaseTrustedWebViewFragment")

            // -1 leads to a certificate-error blocked page when online and to the no-network
            // handling when offline. 503 shows the maintenance screen. Other codes within 400..599
            // are kept and all others become 100. Example: 404 stays 404, and 0 becomes 100.
            val webPageErrorCode = result.errorCode
            when (webPageErrorCode) {
                -1 -> {
                    if (connectivityChecker?.isNetworkConnected() == true) {
                        handlePageBlocked(result.url, WebViewErrorCode.WEBVIEW_CERTIFICATE_ERROR)
                    } else {
                        handleNoNetworkConnection(true)
                    }
                }
                503 -> {
                    handleServiceMaintenance()
                }
                else -> {
                    val errorCode: Int = if (webPageErrorCode in 400..599) {
                        webPageErrorCode
                    } else {
                        100
                    }
                    handleHttpError(errorCode)
                }
            }
        } else if (result is WebViewResult.WebPageTitleChanged) {

            debug(this, "Called with title [${result.title}], shouldShowWebSiteTitle [$shouldShowWebSiteTitle], webViewTitle = [$webViewTitle]", "WebPageTitleChanged | onResult", "BaseTrustedWebViewFragment")
            // Site titles are also written into defaultMiniWebAppStyle, so re-applying it keeps
            // the latest title. A title equal to blankPageUrl is ignored.
            if (shouldShowWebSiteTitle) {
                val title = result.title
                if (title != ksLayoutWebviewBinding.webView.blankPageUrl) {
                    defaultMiniWebAppStyle.apply {
                        titleText = title
                    }
                    setToolbarTitle(title)
                }
            } else {
                setToolbarTitle(webViewTitle)
            }

        } else if (result is WebViewResult.WebSiteJsAlertRequested) {

            // OK confirms the JavaScript result; cancelling the dialog cancels it.
            MessageDialog.show(MessageDialogOptions(
                baseActivity,
                result.message ?: ""
            ) { result.result?.confirm() }.apply {
                setCancelable(true) { result.result?.cancel() }
            })

        } else if (result is WebViewResult.BlockedUrlReceived) {

            debug(this, "Called with url [${result.url}], reason was [${result.reason}]", "BlockedUrlReceived | onResult", "BaseTrustedWebViewFragment")
            handlePageBlocked(result.url, WebViewErrorCode.WEBVIEW_URL_BLOCKED)

        } else if (result is WebViewResult.WebShowGeolocationPermissionsPrompt) {

            debug(this, "Geolocation Permission is needed, starting a permission request!", "WebShowGeolocationPermissionsPrompt | onResult", "BaseTrustedWebViewFragment")

            // The web view callback gets the origin, true only when all location permissions were
            // granted, and false for retaining the decision.
            askPermission(baseActivity, Permissions.locationPermissions) {
                debug(this, "Geolocation Permission is granted", "WebShowGeolocationPermissionsPrompt | onResult", "BaseTrustedWebViewFragment")
                result.callback?.invoke(result.origin, it.isAllGranted(), false)
            }

        } else if (result is WebViewResult.FilePermissionNeeded) {

            warn(this, "Permission is needed, starting a permission request!", "FilePermissionNeeded | onResult", "BaseTrustedWebViewFragment")
            // Above API level 29 the download starts without a permission request. At 29 or below
            // it needs the write storage permission, and a denial drops the download with no
            // message.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                result.downloadManager.startFileDownload(baseActivity)
            } else {
                askPermission(baseActivity, Permissions.writeStoragePermission) {
                    if (it.isAllGranted()) {
                        result.downloadManager.startFileDownload(baseActivity)
                    }
                }
            }

        } else if (result is WebViewResult.FileDownloadSuccess) {

            debug(this, "Got file ${result.intent.intentToString()}", "FileDownloadSuccess | onResult", "BaseTrustedWebViewFragment")
            // Runs on the UI thread because it touches views and dialogs.
            runOnUiThread {
                changeLoadingProgressBarState(false)
                if (pendingDownload) {
                    // Only content-scheme results are printed while a download is pending; any
                    // other scheme is dropped.
                    if (result.intent.scheme.startsWith(ContentResolver.SCHEME_CONTENT)) {
                        launchCoroutine(){
                            managePdfFile(result.intent.data)
                        }
                    }

                } else {
                    openFileAfterDownloaded(result.intent)
                }
            }

        } else if (result is WebViewResult.FileDownloadFailed) {
            error(this, "Download Failed, Reason: ${result.reason}", "FileDownloadFailed | onResult", "BaseTrustedWebViewFragment")
            // The dialog is queued through QueuedMessageDialogBuilder with a fixed message; the
            // failure reason is only logged.
            QueuedMessageDialogBuilder(baseActivity)
                .setMessageRes(R.string.ks_errordialog_could_not_download_media_message)
                .show()

        } else if (result is WebViewResult.WebPageLoadingProgressChanged) {
            debug(this, "Progress = [${result.progress}], isPageStillLoading = [${result.isPageStillLoading}]", "onResult", "BaseTrustedWebViewFragment")

        } else if (result is WebViewResult.WebShowFileChooser) {

            // Nothing happens when the result carries no callback.
            result.filePathCallback?.let { webViewFileManager.openFileChooser(it) }

        }

        handleWebViewAction(result)
    }

    /**
     * Set NoNetwork screen and error dialog ok button will close webview and back to previous screen
     *
     */
    private fun handleHttpError(httpErrorCode: Int) {
        debug(this, "Called with errorCode $httpErrorCode", "handleHttpError", "BaseTrustedWebViewFragment")
        applyNoNetworkToolbarStyle()

        val needFullScreenError = isFullScreenErrorNeeded()
        if (needFullScreenError) {
            debug(this, "Show full screen error message", "handleHttpError", "BaseTrustedWebViewFragment")

            ksLayoutWebviewBinding.multiStateView.apply {
                showCustomLayout(R.layout.ks_layout_kswebview_http_error)
                customView?.let {
                    val tvErrorCode = it.findViewById<TextView>(R.id.ks_error_code)
                    // The HTTP status becomes the descriptor of a WEBVIEW_HTTP_ERROR code, and its
                    // shortErrorCode is formatted into ks_webview_error_code.
                    val errorCode = ErrorCodeException(WebViewErrorCode.WEBVIEW_HTTP_ERROR, ErrorCodeDescriptor(httpErrorCode.toString(), ""))
                        .shortErrorCode
                    tvErrorCode?.text = baseActivity.getString(R.string.ks_webview_error_code, errorCode)

                    it.findViewById<View>(R.id.ks_button_action)?.setOnClickListener {
                        // Retry reloads with reload true, so loadWebViewUrl goes to webViewUrl
                        // whenever a page is loaded.
                        loadWebViewUrl(true)
                    }
                }
            }
        } else {
            debug(this, "Show alert dialog, there is already a url loaded", "handleHttpError", "BaseTrustedWebViewFragment")
            if (connectivityChecker?.isNetworkConnected() == true) {
                KsMessageDialog.show(MessageDialogOptions(baseActivity).apply {
                    setTitle(baseActivity.getString(R.string.ks_webview_server_connection_error))
                    // The message joins the connection error text and the code with a <br> break.
                    setMessage(baseActivity.getString(R.string.ks_iam_error_connection) + "<br>" +
                            baseActivity.getString(
                                R.string.ks_webview_error_code, ErrorCodeException(WebViewErrorCode.WEBVIEW_HTTP_ERROR, ErrorCodeDescriptor(httpErrorCode.toString(), ""))
                                    .shortErrorCode
                            ))
                    setOkButton(R.string.ks_chat_alert_button_ok) { _, _ -> closeWebView() }
                    setCancelable(false)
                })
            } else {
                handleNoNetworkConnection(true)
            }

        }
    }

    /**
     * Set blocked page screen and error dialog ok button will close webview and back to previous screen
     *
     */
    private fun handlePageBlocked(url: String?, errorCode: ErrorCodeInfo) {
        // The full-screen layout closes the screen from its action button and shows the blocked
        // URL only after a long press on the title. The URL is currentUrl when present, otherwise
        // webViewUrl. In dialog mode a non-cancellable warning closes the screen.
        debug(this, "Called", "handlePageBlocked", "BaseTrustedWebViewFragment")

        val needFullScreenError = isFullScreenErrorNeeded()
        if (needFullScreenError) {
            debug(this, "Show full screen error message", "handlePageBlocked", "BaseTrustedWebViewFragment")

            ksLayoutWebviewBinding.multiStateView.apply {
                showCustomLayout(R.layout.ks_layout_kswebview_blocked)
                customView?.let {
                    val errorUrl = it.findViewById<TextView>(R.id.ks_url)
                    val tvErrorCode = it.findViewById<TextView>(R.id.ks_error_code)
                    it.findViewById<View>(R.id.ks_button_action)?.setOnClickListener {
                        closeWebView()
                    }

                    it.findViewById<View>(R.id.ks_title)?.setOnLongClickListener {
                        errorUrl?.makeVisible()
                        true
                    }

                    tvErrorCode?.text = baseActivity.getString(
                        R.string.ks_webview_error_code, ErrorCodeException(errorCode).shortErrorCode
                    )

                    errorUrl?.apply {
                        text = if (ksLayoutWebviewBinding.webView.currentUrl.hasContent()) {
                            ksLayoutWebviewBinding.webView.currentUrl
                        } else {
                            webViewUrl
                        }
                    }
                }
            }
            // Applied after the layout here, whereas handleHttpError applies it first; the dialog
            // branch leaves the toolbar unchanged.
            applyNoNetworkToolbarStyle()
        } else {
            KsMessageDialog.show(MessageDialogOptions(baseActivity).apply {
                setTitle(baseActivity.getString(R.string.ks_error_title_warning))
                setMessage(baseActivity.getString(R.string.ks_twv_blocked_content_description) + "<br>" +
                        baseActivity.getString(
                            R.string.ks_webview_error_code, ErrorCodeException(errorCode).shortErrorCode
                        ))
                setOkButton(R.string.ks_chat_alert_button_ok) { _, _ -> closeWebView() }
                setCancelable(false)
            })
        }
    }

    /**
     * Switches back to the content view and loads. reload is true only when the web view already
     * has a currentUrl. Example: on the first connection currentUrl is empty, so
     * loadWebViewUrl(false) performs the initial navigation.
     */
    open fun handleNetworkConnected() {
        debug(this, "Called", "handleNetworkConnected", "BaseTrustedWebViewFragment")
        ksLayoutWebviewBinding.multiStateView.showContent()
        loadWebViewUrl(ksLayoutWebviewBinding.webView.currentUrl.hasContent())
    }

    /**
     * Shows the NoNetwork screen or dialog and the NoNetwork toolbar style,
     * unless an url is already loaded and no error was received
     */
    open fun handleNoNetworkConnection(isErrorRecieved: Boolean = false) {
        // A connectivity drop with a page already loaded, and no error flag, leaves the page
        // untouched.
        val url = ksLayoutWebviewBinding.webView.url
        if (!isErrorRecieved && url.hasContent()) {
            debug(this, "There is already a url loaded, don't interrupt the user, so return", "handleNoNetworkConnection", "BaseTrustedWebViewFragment")
            return
        }

        if (isFullScreenErrorNeeded()) {
            debug(this, "Show full screen error message", "loggedIn | handleNoNetworkConnection", "BaseTrustedWebViewFragment")
            ksLayoutWebviewBinding.multiStateView.apply {
                showCustomLayout(R.layout.ks_layout_kswebview_not_reachable)
                customView?.let {
                    it.findViewById<View>(R.id.ks_button_action)?.setOnClickListener {
                        // The retry only acts once the network is back; tapping it while offline
                        // does nothing.
                        if (connectivityChecker?.isNetworkConnected() == true) {
                            handleNetworkConnected()
                        }
                    }
                }
            }
        } else {
            debug(this, "User is logged in show alert dialog", "loggedIn | handleNoNetworkConnection", "BaseTrustedWebViewFragment")
            // In dialog mode, the only action closes the screen.
            MessageDialog.show(MessageDialogOptions(
                baseActivity,
                R.string.ks_webview_checkinternetconnection
            ) { closeWebView() }.apply {
                setCancelable(false)
                setTitle(R.string.ks_webview_no_internet_connection)
            })
        }

        applyNoNetworkToolbarStyle()
    }

    /**
     * Set NoServiceMaintenance screen and NoNetwork toolbar style
     *
     */
    private fun handleServiceMaintenance() {
        debug(this, "Called", "handleServiceMaintenance", "BaseTrustedWebViewFragment")
        ksLayoutWebviewBinding.multiStateView.apply {
            showCustomLayout(R.layout.ks_layout_kswebview_maintenance)
        }
        applyNoNetworkToolbarStyle()
    }

    private fun createConnectivityChecker() {
        // The checker is created only when the system returns a ConnectivityManager.
        connectivityChecker = ContextCompat.getSystemService(baseActivity, ConnectivityManager::class.java)?.let {
            ConnectivityChecker(baseActivity, it)
        }

        viewLifecycleOwner.lifecycle.addObserver(connectivityChecker!!)
        // Observed with the view lifecycle, so updates stop once the view is destroyed. On a drop,
        // the last valid URL is stored first, and only then is the no-network handling run, which
        // skips the screen while a page is loaded.
        connectivityChecker?.connectivityStatus?.observe(viewLifecycleOwner, Observer { isConnected ->
            debug(this, "isConnected = [$isConnected]", "createConnectivityChecker", "BaseTrustedWebViewFragment")
            if (isConnected) {
                handleNetworkConnected()
            } else {
                restoreLastOpenedUrl()
                handleNoNetworkConnection()
            }
        })
    }



    /**
     * Looks every web screen up on the back stack to count the webviews there (a screen not on it is skipped).
     *
     * @return true, when at least one webview was found.
     */
    private fun isCookiesUsedOnAnotherWebview(): Boolean {
        var numOfWebview = 0
        for (screenRef in KsNavigatorScreen.getWebScreens()) {
            try {
                navigator?.getNavController()?.run {
                    getBackStackEntry(screenRef.resId)
                    numOfWebview++
                }
            } catch (e: Exception) {
                debug(this, "Web fragmen't couldn't be found", "isCookiesUsedOnAnotherWebview", "BaseTrustedWebViewFragment")
            }
        }
        debug(this, "Webview count [$numOfWebview]", "isCookiesUsedOnAnotherWebview", "BaseTrustedWebViewFragment")
        return numOfWebview > 0
    }

    /**
     * Checks whether the connection is interrupted during the first page loading, in case there is no previous reference,
     * to decide, whether full screen error should be shown instead of the warning dialog
     *
     * @return True, when full screen error is needed. False, when it can be done through the warning dialog
     */
    private fun isFullScreenErrorNeeded(): Boolean {
        val updatedHistory = ksLayoutWebviewBinding.webView.copyBackForwardList()
        val urlNoScheme = ksLayoutWebviewBinding.webView.currentUrl.lowercase(Locale.ROOT).removePrefix("https://").removePrefix("http://")
        val historySize = updatedHistory.size
        val urlSize = urlNoScheme.split("/").size

        // With more than one history entry or a path, full screen is chosen only when the newest
        // history entry has no URL or is the blank page. Otherwise full screen is chosen only when
        // the web view cannot go back. Example: empty history and empty currentUrl lead to the
        // else branch and return true.
        return if (historySize > 1 || urlSize > 1) {
            val lastPage: WebHistoryItem? = updatedHistory.getItemAtIndex(updatedHistory.size - 1)
            lastPage?.let {
                it.url.isEmptyValue() || it.url == ksLayoutWebviewBinding.webView.blankPageUrl
            } ?: false
        } else {
            !ksLayoutWebviewBinding.webView.canGoBack()
        }
    }

    /**
     * Set from the arguments. While false, loadWebViewUrl applies no style.
     */
    private var showToolbar = true

    /**
     * Consumes no framework events; it always returns false.
     */
    override fun handleEvent(event: EventFrameworkEvent): Boolean {
        return false
    }
}
