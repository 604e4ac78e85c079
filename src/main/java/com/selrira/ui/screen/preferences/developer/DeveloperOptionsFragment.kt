/*
 * Builds the developer-options preference screen. The preference XML is inflated, each entry is
 * looked up by key, and click handlers are attached; whole groups are hidden or shown based on a
 * config flag and on the type of the hosting activity. Most clicks forward to
 * DeveloperOptionsViewModel. Its LiveData results (server URLs, menus, asset download states, web
 * cache size, push token) are observed from onViewCreated and become dialogs, toasts, loading
 * indicators or summaries. Switching assets or changing the log level ends in an app restart.
 */
package com.selrira.ui.screen.preferences.developer

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import app.di.MiscIds
import com.selrira.mpower.app.R
import app.events.EventState
import app.ui.binding2.ServerUrlDialogBinding
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.CommonErrorCode
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.preferences.developer.multiassets.DownloadState
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.uihelper.extensions.observeLiveData
import com.selrira.uihelper.extensions.showInfoDialog
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import kotlinx.coroutines.launch

/**
 * Every preference field is nullable and is only ever used through safe calls, so a key missing
 * from the XML leaves its field null and quietly skips the related setup instead of crashing.
 */
class DeveloperOptionsFragment : DeveloperOptionsFragmentBase() {

    private var developerOptionsScreen: PreferenceScreen? = null

    // MODIFICATION PREFERENCES
    private var modificationCategory: PreferenceCategory? = null
    /**
     * These four get click handlers only when the debug options toolkit is enabled. Otherwise
     * their category is hidden, and the push token entry is hidden separately as well.
     */
    private var switchAssetsPreference: Preference? = null
    private var modifyAppConfigPreference: Preference? = null
    private var modifyScpConfigPreference: Preference? = null
    private var getPushTokenPreference: Preference? = null

    // SERVER PREFERENCES
    private var serverCategory: PreferenceCategory? = null
    private var showServerUrlsPreference: Preference? = null

    // ADMINISTRATION PREFERENCES
    private var administrationCategory: PreferenceCategory? = null
    /**
     * The first two are wired only when the host is an AstNavigationActivity. The log level and
     * web cache entries are wired on every host.
     */
    private var registerApplicationPreference: Preference? = null
    private var openSwitchAccountPreference: Preference? = null
    private var changeLogLevelPreference: Preference? = null
    private var webCacheCachedPreference : Preference? = null


    /**
     * Scoped to this fragment, so the observers registered in observeViewModel see the same
     * instance that the click handlers call.
     */
    private val viewModel by viewModels<DeveloperOptionsViewModel>()

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        // Must come first, because findPreference in bindPreferences searches only the hierarchy
        // inflated here.
        addPreferencesFromResource(MiscIds.preference_developer_options) // Inflate the preferences.

        // Fields have to be bound before any listener or visibility is set on them, since both of
        // the following steps read these fields.
        bindPreferences()

        //Click Listeners
        setPreferenceClickListeners()

        setupAstNavigationPreferences()
    }

    private fun bindPreferences() {
        // findPreference returns null for an unknown key, which is why every field stays nullable.
        developerOptionsScreen = findPreference("preference_screen_developer_options")

        //Bind modification preferences
        modificationCategory = findPreference("preference_category_modification")
        switchAssetsPreference = findPreference("preference_switch_assets")
        modifyAppConfigPreference = findPreference("preference_modify_app_config")
        modifyScpConfigPreference = findPreference("preference_modify_scp_config")
        getPushTokenPreference = findPreference("preference_get_push_token")

        //Bind Server Preferences
        serverCategory = findPreference("preference_category_server")
        showServerUrlsPreference = findPreference("preference_show_server_urls")

        //Bind administration preferences
        administrationCategory = findPreference("preference_category_administration")
        registerApplicationPreference = findPreference("preference_register_application")
        openSwitchAccountPreference = findPreference("preference_open_switch_account_screen")
        changeLogLevelPreference = findPreference("preference_change_log_level")
        webCacheCachedPreference = findPreference("preference_web_cache_cached")
    }

    private fun setupAstNavigationPreferences() {
        val activity = requireActivity()
        // Registration and account switching need this activity's navigator, so they are set up
        // only in this branch. On any other host, the administration category keeps whatever
        // visibility the XML gives it.
        if (activity is AstNavigationActivity) {
            debug("Activity is based on AstNavigationActivity", "onCreatePreferences", "DeveloperOptionsFragment")

            administrationCategory?.isVisible = true
            registerApplicationPreference?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    startRegisteringApp()
                    true
                }

            // The same title is restored in startRegisteringApp when a pending registration is
            // cleared.
            registerApplicationPreference?.title = getString(R.string.ks_debug_options_register_application)

            // The cast cannot fail here because the host type was checked above, but navigator is
            // nullable, so the tap does nothing when it is null.
            openSwitchAccountPreference?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    (requireActivity() as AstNavigationActivity).navigator?.openSwitchAccount()
                    true
                }
            setupToolbar()
        } else {
            warn(
                "Activity was not based on AstNavigationActivity, navigation between screens is not possible",
                "onCreatePreferences",
                "DeveloperOptionsFragment",
            )
        }
    }

    override fun getTitleResId() = R.string.ks_debug_options_extended_debug_screen

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        // Built when the view is created, so it shows the stored level's enum name. For example, a
        // stored level named WARN gives the label string followed by " : WARN". A log level change
        // restarts the app, which rebuilds this title.
        changeLogLevelPreference?.title = (
            getString(R.string.ks_debug_option_log_level) +
            " : " + KsSharedPreferences.getInstance().getLogLevel().name
        )
    }

    private fun observeViewModel() {
        viewModel.apply {
            // A null value is passed on as well and is handled in showServerUrls as an error.
            observeLiveData(getServerUrls()) { serverUrls ->
                showServerUrls(serverUrls)
            }
            // The view model emits the menu it built, and the fragment shows it.
            observeLiveData(getLogLevelMenu()) { menu ->
                menu.show()
            }

            // One observer covers the whole download lifecycle, including progress toggles, the
            // finished file and failures.
            observeLiveData(getDownloadState()) { assetDownloadState ->
                handleAssetDownloadResult(assetDownloadState)
            }
            observeLiveData(getAssetsMenu()) { fileMenu ->
                fileMenu.show()
            }
            observeLiveData(getWebCacheState()){ webCacheCachedSize ->
                webCacheCachedPreference?.summary = webCacheCachedSize
            }
            observeLiveData(getFirebaseTokenResult()) { result ->
                handleFirebaseTokenResult(result)
            }
            // Requested once at start so the cache size summary is filled without a tap. The
            // observer above, registered first, receives the result.
            showWebCacheState()
        }
    }

    /**
     * first is the token and second is the failure, if any. toastMessage is null when there is no
     * exception, and also when the fragment is detached. In the detached case activity?.let skips
     * the dialog too, so at most one of toast or dialog appears.
     */
    private fun handleFirebaseTokenResult(result: Pair<String, Exception?>) {
        val token = result.first
        val exception = result.second

        val toastMessage = exception?.let {
            activity?.getString(R.string.ks_debug_options_copy_fcm_token_failure, it.message.orEmpty())
        }

        if (exception != null) {
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show()

        }
        if (toastMessage == null) {
            activity?.let {
                it.showInfoDialog(
                    message = token,
                    onDismissListener = {
                        Toast.makeText(
                            activity,
                            R.string.ks_debug_options_copy_fcm_token_successful,
                            Toast.LENGTH_SHORT
                        ).show()
                    })

            }
        }

    }

    /**
     * A null value means the view model could not obtain the URLs. The user then gets a queued
     * generic error dialog instead of the URL dialog.
     */
    private fun showServerUrls(serverUrls: ServerUrlInformations?) {
        if (serverUrls != null) {
            debug("Server urls : $serverUrls", "showServerUrls", "DeveloperOptionsFragment")

            val messageDialogOptions =
                MessageDialogOptions(requireActivity(), getString(R.string.ks_debug_options_server_url_desc))

            messageDialogOptions.setTitle(getString(R.string.ks_debug_options_server_url))

            // Inflated without a parent because it is handed to the dialog as its custom view.
            val binding = ServerUrlDialogBinding.inflate(layoutInflater, null, false)

            binding.tisUrl.setText(serverUrls.tisUrl)
            binding.mrUrl.setText(serverUrls.mrUrl)
            binding.absUrl.setText(serverUrls.absUrl)
            binding.psUrl.setText(serverUrls.psUrl)

            messageDialogOptions.setCustomView(binding.root)

            MessageDialog.show(messageDialogOptions)
        } else {
            activity?.let { context ->
                QueuedMessageDialogBuilder(context)
                    .setErrorCode(CommonErrorCode.ERROR_NOT_GET_INFORMATION_RESULT_EVENT)
                    .setMessageRes(R.string.ks_error_general_unexpected_event)
                    .setTitleRes(R.string.ks_progress_generic_error)
                    .show()
            }
        }
    }

    private fun handleAssetDownloadResult(state: DownloadState) {
        when(state) {
            is DownloadState.Downloading -> {
                // The same state type drives both showing and hiding the indicator, depending on
                // isDownloading.
                if (state.isDownloading.not()) {
                    hideLoadingIndicator()
                }
                else{
                    showLoadingIndicator("Remote assets are downloading...")
                }
            }
            is DownloadState.FileDownloaded -> {
                debug(
                    state.file.absolutePath,
                    "FileDownloaded| onResult",
                    "DeveloperOptionsFragment"
                )
                // After unzipping, performClick runs the same listener as a tap, so the asset list
                // opens again with the new files. If the toolkit is disabled, no listener was set
                // and nothing opens.
                viewModel.unzipDownloadedAssets(state.file) {
                    switchAssetsPreference?.performClick()
                }
            }
            is DownloadState.Failure -> {
                error(state.exception.message.orEmpty(), "onResult", "DeveloperOptionsFragment")
                Toast.makeText(
                    activity,
                    "An error occurred while downloading remote assets.\n\nException: ${state.exception.message.orEmpty()}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun setPreferenceClickListeners() {
        // Gates every entry in the modification group.
        if (ConfigManager.getInstance().isDebugOptionsToolkitEnabled()) {
            switchAssetsPreference?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    // Assumes the host is an AppCompatActivity. Picking an asset restarts the app
                    // with that asset path.
                    viewModel.showAssetsList(requireActivity() as AppCompatActivity) { selectedAssetServerUrl ->
                        restartAppWithNewConfigurations(selectedAssetServerUrl)
                    }
                    true
                }
            modifyAppConfigPreference?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    (activity as? NavigationActivity)?.navigator?.openJsonView("app_config.json")
                    true
                }
            modifyScpConfigPreference?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    (activity as? NavigationActivity)?.navigator?.openJsonView("scp_config.json")
                    true
                }
            getPushTokenPreference?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    viewModel.fetchFirebaseToken()
                    true
                }
        }
        else {
            modificationCategory?.isVisible = false
            getPushTokenPreference?.isVisible = false
        }
        showServerUrlsPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                viewModel.showServerUrls()
                true
            }
        changeLogLevelPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                // The callback restarts the app with finishPreviousActivities = true, unlike the
                // asset switch, which passes false.
                viewModel.chooseLogLevel(requireActivity()) {
                    (activity as? BaseActivity)?.restartApp(finishPreviousActivities = true)
                }
                true
            }
        webCacheCachedPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                viewModel.showWebCacheState()
                true
            }
    }

    /**
     * Order matters. Config managers are flagged for restart and the new asset path is stored
     * before the service restart, and the app restart waits for the service restart callback. The
     * indicator shows only the last path segment: "remote/assets/v2" gives "v2", and a path
     * without "/" is shown whole.
     */
    private fun restartAppWithNewConfigurations(assetPath: String) {
        debug("Called with asset = $assetPath", "restartAppWithNewConfigurations", "DeveloperOptionsFragment")

        showLoadingIndicator("Assets are switching to ${assetPath.split("/").last()}")
        UiMasterController.getInstance().flagConfigManagersRestart()
        KsSharedPreferences.getInstance().setDefinedAppAsset(assetPath)
        AstService.getService().restart {
            debug(
                "[Restart] is done. Restarting the app now...",
                "restartAppWithNewConfigurations",
                "DeveloperOptionsFragment"
            )
            (activity as? BaseActivity)?.restartApp(finishPreviousActivities = false)
        }
    }

    /**
     * A cancel event is sent on every tap. After that, the shared EventState flag acts as a
     * toggle: if nothing is pending, registration starts and the flag is set; if something is
     * pending, the tap clears the flag and resets the title instead of starting again.
     */
    private fun startRegisteringApp() {
        lifecycleScope.launch {
            val astService = AstService.getService()
            astService.sendCancelEvent()

            if (!EventState.isPending()) {
                EventState.setPending(true)
                //StartRegistration comes here
                if (ContactDataHandler.getInstance().getActivatedUsers().isEmpty()) {
                    debug(
                        "There are no activated accounts, sending StartActivationUserIdAndCodeOnlyEvent()",
                        "onCreatePreferences",
                        "DeveloperOptionsFragment"
                    )
                    astService.sendGetStateEventEvent()
                } else {
                    astService.sendStartAddUserEvent()
                }
            } else {
                registerApplicationPreference?.title = getString(R.string.ks_debug_options_register_application)
                EventState.setPending(false)
            }
        }
    }
}
