/*
 * Backs a developer options screen: each public show, fetch or choose method launches a coroutine
 * in viewModelScope, gathers its data or builds a bottom sheet menu, and sets one private
 * MutableLiveData that the screen reads through a matching read-only getter. Slow lookups (server
 * information, web cache stats) run on Dispatchers.Default, and their results are written back on
 * the main thread. The menus carry their own click actions: a chosen log level is saved and
 * applied, and a chosen asset path is passed on, and both then call a restart callback supplied by
 * the caller. Remote asset downloads stream progress into downloadState, and unzipping writes into
 * an assets folder under the app's external files directory.
 */
package com.selrira.ui.screen.preferences.developer

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrira.mpower.app.R
import com.google.firebase.messaging.FirebaseMessaging
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.screen.preferences.developer.multiassets.AssetsDownloader
import com.selrira.ui.screen.preferences.developer.multiassets.DownloadState
import com.selrira.ui.screen.preferences.developer.multiassets.UnzipUtility
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.managers.UtilityManager
import com.selrira.ui.utils.widgets.bottomsheet.BottomMenuItem
import com.selrira.ui.utils.widgets.bottomsheet.BottomSheetMenu
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.webcache.configurator.WebCacheConfigurator
import com.selrira.wrapper.logger.Logger
import com.selrira.wrapper.logger.Severity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Takes the Application and an AssetsDownloader; the downloader is used only when the assets menu
 * icon is tapped.
 */
class DeveloperOptionsViewModel(
    context: Application,
    private val assetsDownloader: AssetsDownloader
) : AndroidViewModel(context) {
    /**
     * Application context kept for string lookups, the asset listing and the external files
     * directory.
     */
    private val application = context

    /**
     * Set to null when AST information is unavailable, so observers must handle a null value.
     */
    private val serverUrls = MutableLiveData<ServerUrlInformations>()
    /**
     * Holds the formatted cache statistics; it is set to an empty string when there are no stats
     * or the stats map is empty.
     */
    private val webCacheState = MutableLiveData<String>()
    private val logLevelMenu = MutableLiveData<BottomSheetMenu>()
    private val downloadState = MutableLiveData<DownloadState>()
    private val assetsMenu = MutableLiveData<BottomSheetMenu>()
    /**
     * First is the token, or "" on failure; second is the failure's exception, or null on success.
     */
    private val firebaseTokenResult = MutableLiveData<Pair<String, Exception?>>()


    /**
     * Each DownloadState the flow emits replaces the previous value, and collection stops when the
     * flow completes or the view model is cleared.
     */
    private fun downloadRemoteAssets() {
        viewModelScope.launch {
            assetsDownloader.download().collect { progressValue ->
                downloadState.value = progressValue
            }
        }
    }

    /**
     * Builds one item per asset path, or a single item carrying only the not-found text when there
     * are no assets.
     */
    private suspend fun getCustomAssetsListMenuItems(
        activityContext: AppCompatActivity,
        menu: BottomSheetMenu?,
        restartAction: (assetPath: String) -> Unit
    ): List<BottomMenuItem> {
        val assets = UtilityManager.getAssets(application)
        val menuItems = mutableListOf<BottomMenuItem>()
        if (assets.isEmpty()) {
            val noItemMessage = application.getString(R.string.ks_debug_options_no_assets_found)
            menuItems.add(BottomMenuItem(name = noItemMessage))
        } else {
            assets.forEach { asset ->
                // Show only the last two path segments of the asset as its title
                val tokens = asset.split(File.separator)
                val lastIndex = tokens.lastIndex
                // For "data/assets/pack.zip" the tokens are [data, assets, pack.zip] and lastIndex
                // is 2, so the title is "assets/pack.zip". A path with no separator has lastIndex
                // 0 and is shown whole.
                val assetTitleName = if (lastIndex > 0) {
                    tokens[lastIndex - 1] + "/" + tokens[lastIndex]
                } else {
                    tokens[lastIndex]
                }
                val menuItem = BottomMenuItem(name = assetTitleName) {
                    val options = MessageDialogOptions(activityContext, R.string.ks_debug_options_switch_assets_confirmation)
                    options.setTitle(R.string.ks_chat_alert_button_restart)
                    options.setOkButton(R.string.ks_ast_012_enterpin_view_button_continue) {
                        // The menu is dismissed before the restart action runs, so the sheet is
                        // not left open over the restart.
                        menu?.dismiss()
                        // Receives the full asset path, not the shortened title.
                        restartAction(asset)
                    }
                    options.setCancelButton(R.string.ks_ast_012_enterpin_view_button_cancel) { _, _ -> }

                    MessageDialog.show(options)
                }
                menuItems.add(menuItem)
            }
        }
        return menuItems
    }

    fun showServerUrls() {
        viewModelScope.launch {
            val astData = withContext(Dispatchers.Default) {
                AstService.getInstance().getInformationSync()
            }
            if (astData != null) {
                // The first field is the literal "ssms url" and not a value read from astData.
                serverUrls.value = ServerUrlInformations(
                    "ssms url",
                    astData.tokenIssuerServiceUrl,
                    astData.addressBookServerUrl,
                    astData.presenceServerUrl,
                    astData.messageRouterUrl
                )
            } else {
                serverUrls.value = null
            }
        }
    }

    fun showWebCacheState() {
        viewModelScope.launch {
            val cacheState = withContext(Dispatchers.Default) {
                WebCacheConfigurator.getCacheStats()
            }
            var cacheStatesMessage: String? = null
            if (cacheState != null) {
                debug("Web cache states = [$cacheState]")
                if (cacheState.entries.isNotEmpty()) {
                    val stringBuilder = StringBuilder()
                    // mapOf keeps insertion order, so lines are always written in r, w, t, c
                    // order. Keys absent from the stats are skipped. For {r=10, c=2} the text is
                    // "Bytes read from cache : 10\nNo of processed requests : 2\n".
                    val statesMap = mapOf(
                        "r" to "Bytes read from cache",
                        "w" to "Bytes wrote to cache",
                        "t" to "Total bytes received",
                        "c" to "No of processed requests"
                    )
                    statesMap.keys.forEach {
                        if (cacheState.containsKey(it)) {
                            stringBuilder.append(statesMap[it])
                                .append(" : ")
                                .append(cacheState[it])
                                .append('\n')
                        }
                    }
                    debug("Web cache states = [$stringBuilder]")
                    cacheStatesMessage = stringBuilder.toString()
                } else {
                    cacheStatesMessage = ""
                }
            }
            // Only reached as null when getCacheStats returned null.
            if (cacheStatesMessage == null) {
                debug("cacheState was null")
                cacheStatesMessage = ""
            }
            webCacheState.value = cacheStatesMessage
        }
    }

    fun unzipDownloadedAssets(zipFile: File, onDone: (() -> Unit)?) {
        // Runs on Dispatchers.IO because unzipping is file work.
        viewModelScope.launch(Dispatchers.IO) {
            val assetFolder = application.getExternalFilesDir(null)?.let { File("${it.absolutePath}/assets") }
            // If getExternalFilesDir returns null, nothing is unzipped and onDone is never
            // invoked.
            assetFolder?.let {
                UnzipUtility().apply {
                    unzip(zipFile, it, onDone)
                }
            }
        }
    }

    fun chooseLogLevel(context: Context, restartAction: () -> Unit) {
        viewModelScope.launch {
            // Saves the severity, applies it to Logger at once, closes the menu, and then calls
            // restartAction.
            val saveLogLevel = { severity: Severity, menu: BottomSheetMenu? ->
                debug("Selected severity = [${severity}]")
                KsSharedPreferences.getInstance().setLogLevel(severity)
                Logger.setLevel(severity)
                menu?.dismiss()
                restartAction()
            }

            var logLevelSelectionBottomSheetMenu: BottomSheetMenu? = null
            val logLevelMenuItems = mutableListOf<BottomMenuItem>()
            // Items appear in the order TRACE, ERROR, INFO, FATAL.
            logLevelMenuItems.add(BottomMenuItem(name = Severity.TRACE.name, action = { saveLogLevel(Severity.TRACE, logLevelSelectionBottomSheetMenu) }))
            logLevelMenuItems.add(BottomMenuItem(name = Severity.ERROR.name, action = { saveLogLevel(Severity.ERROR, logLevelSelectionBottomSheetMenu) }))
            logLevelMenuItems.add(BottomMenuItem(name = Severity.INFO.name, action = { saveLogLevel(Severity.INFO, logLevelSelectionBottomSheetMenu) }))
            logLevelMenuItems.add(BottomMenuItem(name = Severity.FATAL.name, action = { saveLogLevel(Severity.FATAL, logLevelSelectionBottomSheetMenu) }))

            logLevelSelectionBottomSheetMenu = BottomSheetMenu(
                context = context,
                items = logLevelMenuItems,
                titleResId = R.string.ks_debug_option_log_level_description,
                iconResId = null
            )

            logLevelMenu.value = logLevelSelectionBottomSheetMenu!!
        }
    }

    /**
     * The getters expose the mutable fields read-only, so only this class can set them.
     */
    fun getDownloadState(): LiveData<DownloadState> = downloadState

    fun getAssetsMenu(): LiveData<BottomSheetMenu> = assetsMenu

    fun getFirebaseTokenResult(): LiveData<Pair<String, Exception?>> = firebaseTokenResult

    fun fetchFirebaseToken() {
        viewModelScope.launch {
            // The listener sets the result only when the task completes. A successful task with a
            // null result still yields "" with no exception.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                firebaseTokenResult.value = if (!task.isSuccessful) {
                    Pair("", task.exception)
                } else {
                    Pair(task.result ?: "", null)
                }
            }
        }
    }

    fun getLogLevelMenu(): LiveData<BottomSheetMenu> = logLevelMenu

    fun getServerUrls(): LiveData<ServerUrlInformations> = serverUrls

    fun getWebCacheState(): LiveData<String> = webCacheState

    fun showAssetsList(activityContext: AppCompatActivity, restartAction: (assetPath: String) -> Unit) {
        debug("Called")
        viewModelScope.launch {
            var assetsMenu: BottomSheetMenu? = null
            assetsMenu = BottomSheetMenu(
                context = activityContext,
                items = getCustomAssetsListMenuItems(activityContext, assetsMenu, { assetPath -> assetsMenu?.dismiss(); restartAction(assetPath) }),
                titleResId = R.string.ks_debug_available_assets_title,
                iconResId = R.drawable.ic_baseline_assets_update_24,
                iconClickListener = { assetsMenu?.dismiss(); downloadRemoteAssets() }
            )
            this@DeveloperOptionsViewModel.assetsMenu.value = assetsMenu!!
        }
    }
}
