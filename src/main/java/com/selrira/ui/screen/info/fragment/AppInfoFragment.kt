/*
 * Shows the app information screen as a list. onCreateView wires the InfoAdapter into the
 * RecyclerView, shows the loading state and requests the information event from AstService inside
 * launchMainThread. A null result shows the content state with an error dialog. Otherwise
 * AppInfoModelRepository turns the event into items for the adapter. Taps come back through
 * onItemClick, which routes by AppInfoItemTag to version screens, copies the user ID to the
 * clipboard, or opens the licences web view.
 */
package com.selrira.ui.screen.info.fragment

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.shared.ui.R
import app.ui.binding2.AppInfoBinding
import i.c.d.d0.info.adapter.InfoAdapter
import app.info.section.KsInfoSection
import i.c.d.d0.info.model.InfoModel
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ASTErrorCode
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.info.repository.AppInfoModelRepository
import com.selrira.ui.screen.info.tag.AppInfoItemTag
import com.selrira.ui.screen.webview.urltype.UrlType
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.widgets.bottomsheet.BottomSheetMenu
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.extensions.copyToClipboard
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.wrapper.events.GetInformationResultEvent

class AppInfoFragment : BaseFragment(), RecyclerItemClickListener<InfoModel<AppInfoItemTag>> {

    private val titleRes: Int = R.string.ks_ast_005_infoscreen_view_label_app_info

    private val hasBackNavigation: Boolean = true

    /**
     * This field is not reassigned in this class, so isOptionsMenuEnabled always reports false
     * here.
     */
    private var optionsMenuEnabled: Boolean = false

    private lateinit var binding: AppInfoBinding

    /**
     * The fragment passes itself as the click listener, so a tap on any row of this adapter ends
     * up in onItemClick.
     */
    private var adapter = InfoAdapter<AppInfoItemTag>(this)

    private var bottomSheetMenu: BottomSheetMenu? = null

    private fun initInfoItemDataSet(info: GetInformationResultEvent) {
        debug(this, "info = [$info]", "initInfoItemDataSet", "AppInfoFragment")

        val repository = AppInfoModelRepository(baseActivity, info)
        // Only the multiStateView switch is wrapped in runOnUiThread; replaceItems runs on
        // whatever thread populate calls its callback on.
        repository.populate {
            adapter.replaceItems(it)
            runOnUiThread {
                binding.multiStateView.showContent()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AppInfoBinding.inflate(layoutInflater)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@AppInfoFragment.adapter
        }
        // Loading stays visible until a branch of the block below calls showContent.
        binding.multiStateView.showLoading()

        launchMainThread {
            // A null result means no information event was obtained, and the screen takes the
            // error path instead of building items.
            val info = AstService.getInstance().getInformationSync()
            if (info == null) {
                runOnUiThread {
                    // The content state is shown first so the spinner does not remain behind the
                    // dialog; the list stays empty.
                    binding.multiStateView.showContent()

                    QueuedMessageDialogBuilder(baseActivity)
                        .setErrorCode(ASTErrorCode.ERROR_DISPLAY_GET_INFO_EVENT)
                        .setMessageRes(R.string.ks_error_general_unexpected_event)
                        .setTitleRes(R.string.ks_progress_generic_error)
                        .show()
                }
            } else {
                initInfoItemDataSet(info)
            }
        }
        return binding.root
    }

    override fun getToolbarTitle(): Int? = titleRes

    override fun isToolbarBackEnabled(): Boolean = hasBackNavigation

    override fun isOptionsMenuEnabled(): Boolean = optionsMenuEnabled

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any shown message dialog and, if one was created, the bottom sheet menu, so
        // neither outlives this fragment's view.
        MessageDialog.dismiss()
        bottomSheetMenu?.dismiss()
    }

    override fun onItemClick(item: InfoModel<AppInfoItemTag>, itemView: View, position: Int) {
        debug(this, "item = [$item], itemView = [$itemView], position = [$position]", "onItemClicked", "InfoFragment")
        when (item.tag) {
            AppInfoItemTag.APP_VERSION -> {
                navigator()?.openAppVersionInfo()
            }
            AppInfoItemTag.CB_VERSION -> {
                navigator()?.openCbVersionInfo()
            }
            AppInfoItemTag.USER_ID -> {
                // copy user id to clipboard
                val infoSection = item.item as? KsInfoSection ?: return
                val userId = infoSection.description ?: return
                val ctx = activity ?: return
                ctx.copyToClipboard(userId, callback = {
                })
            }
            AppInfoItemTag.LICENCES -> {
                // Check if its in firebase test lab
                val isFirebaseTestLab = Settings.System.getString(activity?.contentResolver, "firebase.test.lab") == "true"
                if (!isFirebaseTestLab) {
                    // Show licences
                    navigator()?.openWebView(
                        urlType = UrlType.Licences(),
                        isResponseBodyMode = false,
                        isClearWebViewOnClose = true,
                        restrictLoadingToSameDomain = false
                    )
                }
            }
            else -> info(this, "no click op. needed for ", "infoItem = $item")
        }
    }
}
