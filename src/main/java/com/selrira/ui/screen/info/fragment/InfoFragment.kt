/*
 * Shows the top-level info menu. onCreateView hides the bottom navigation bar, sets up the
 * RecyclerView and fills the adapter with items from InfoItemRepository. Taps reach onItemClick
 * through the adapter's listener. The handler maps each InfoItemTag to the app info screen or to a
 * web view. Legal and contact pages open only when the entity app config holds content for their
 * URL; otherwise the tap only logs an error.
 */
package com.selrira.ui.screen.info.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.shared.ui.R
import app.ui.binding2.InfoBinding
import i.c.d.d0.info.adapter.InfoAdapter
import i.c.d.d0.info.model.InfoModel
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.info.repository.InfoItemRepository
import com.selrira.ui.screen.info.tag.InfoItemTag
import com.selrira.ui.screen.webview.urltype.UrlType
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.hideBottomNavBar
import com.selrira.uihelper.extensions.hasContent
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class InfoFragment : BaseFragment(), RecyclerItemClickListener<InfoModel<InfoItemTag>> {

    private lateinit var binding: InfoBinding

    /**
     * Created with this fragment as listener, so row taps are delivered to onItemClick.
     */
    private var adapter = InfoAdapter<InfoItemTag>(this)

    override fun getToolbarTitle(): Int? {
        return R.string.ks_ast_005_infoscreen_view_title_info
    }

    override fun onItemClick(item: InfoModel<InfoItemTag>, itemView: View, position: Int) {
        debug(this, "item = [$item], itemView = [$itemView], position = [$position]", "onItemClicked", "InfoFragment")
        when (item.tag) {
            InfoItemTag.LEGAL_ENTITY -> {
                // The legal page opens only if hasContent accepts the configured legalUrl. It
                // leaves isClearWebViewOnClose at its default, unlike the help and licences pages.
                if (hasContent(KsAppConfigManager.getEntityInstance().legalUrl)) {
                    navigator()?.openWebView(
                        urlType = UrlType.LegalInformation(),
                        isResponseBodyMode = false,
                        restrictLoadingToSameDomain = false
                    )
                } else {
                    // Nothing visible happens for the user in this case; the failure is only
                    // logged.
                    error(this, "legalUrl is empty", "onItemClicked", "InfoFragment")
                }
            }
            InfoItemTag.HELP_INFO -> {
                // Help info needs no config check and asks for the web view to be cleared when it
                // closes.
                navigator()?.openWebView(
                    urlType = UrlType.HelpInfo(),
                    isResponseBodyMode = false,
                    isClearWebViewOnClose = true,
                    restrictLoadingToSameDomain = false
                )
            }
            InfoItemTag.APP_INFO -> {
                navigator()?.openAppInfo()
            }
            InfoItemTag.CONTACT_INFO -> {
                // Same guard as the legal entry, using contactUrl from the same config instance.
                if (hasContent(KsAppConfigManager.getEntityInstance().contactUrl)) {
                    navigator()?.openWebView(
                        urlType = UrlType.ContactUs(),
                        isResponseBodyMode = false,
                        restrictLoadingToSameDomain = false
                    )
                } else {
                    error(this, "ContactUrl is empty", "onItemClicked", "InfoFragment")
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, so the bar is hidden again whenever the fragment's view is
        // rebuilt.
        hideBottomNavBar(baseActivity)
        binding = InfoBinding.inflate(layoutInflater)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@InfoFragment.adapter
        }

        // A fresh repository is made per view; its callback replaces the whole adapter list rather
        // than appending.
        val infoItemRepository = InfoItemRepository()
        infoItemRepository.loadItems {
            adapter.replaceItems(it)
        }
        return binding.root
    }

    override fun isToolbarBackEnabled(): Boolean = true

    override fun isOptionsMenuEnabled(): Boolean = false
}
