/*
 * Feeds a list of InfoModel rows into a RecyclerView, choosing a layout and view holder for each
 * row from the class of its section. getItemViewType returns a layout resource id.
 * onCreateViewHolder inflates that same layout into a matching holder, and onBindViewHolder casts
 * the holder back by the same id before binding the row. The three when blocks must stay in step,
 * because an id handled differently in one of them gives a wrong holder or a failed cast. One
 * click listener, passed in at construction, is shared by every holder.
 */
package i.c.d.d0.info.adapter

import android.view.ViewGroup
import com.selrira.ui.screen.info.adapter.holder.InfoProtectedByViewHolder
import com.selrira.ui.screen.info.adapter.holder.InfoSectionIconViewHolder
import com.selrira.ui.screen.info.adapter.holder.InfoSectionTextViewHolder
import com.selrira.ui.screen.info.adapter.holder.InfoSectionTitleViewHolder
import com.selrira.ui.screen.info.adapter.holder.KsInfoSectionViewHolder
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.extensions.inflate
import sdk.ui.core.R
import app.info.section.FooterItem
import app.info.section.InfoSectionHeader
import app.info.section.InfoSectionWebSection
import app.info.section.KsInfoSection
import i.c.d.d0.info.model.InfoModel

/**
 * TAG only travels inside each InfoModel handed to holders and the listener; the adapter itself
 * never reads it.
 */
class InfoAdapter<TAG>(private val clickListener: RecyclerItemClickListener<InfoModel<TAG>>) :
    KsBaseRecyclerViewAdapter<InfoModel<TAG>, RecyclerItemClickListener<InfoModel<TAG>>, BaseViewHolder<InfoModel<TAG>, RecyclerItemClickListener<InfoModel<TAG>>>>() {

    override fun onBindViewHolder(
        holder: BaseViewHolder<InfoModel<TAG>,
                RecyclerItemClickListener<InfoModel<TAG>>>,
        position: Int
    ) {
        // If getItem returns null, nothing is bound and the recycled holder keeps what it showed
        // before. Each cast relies on onCreateViewHolder having built that holder class for the
        // same layout id. The else branch matches the fallback holder created there.
        getItem(position)?.let { item ->
            when (holder.itemViewType) {
                R.layout.ks_item_info_header_section -> (holder as InfoSectionIconViewHolder<TAG>).bind(
                    item
                )
                R.layout.ks_item_info_section -> (holder as KsInfoSectionViewHolder<TAG>).bind(item)
                R.layout.ks_item_info_web -> (holder as InfoSectionTextViewHolder<TAG>).bind(item)
                R.layout.ks_item_info_footer_section -> (holder as InfoSectionTitleViewHolder<TAG>).bind(
                    item
                )
                R.layout.view_protected_by_selrira -> (holder as InfoProtectedByViewHolder<TAG>).bind(
                    item
                )
                else -> (holder as InfoSectionTitleViewHolder<TAG>).bind(
                    item
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<InfoModel<TAG>, RecyclerItemClickListener<InfoModel<TAG>>> {
        // The view type is a layout id, so it picks both the holder class and the layout inflated
        // for it. An unknown id falls back to the footer layout with an
        // InfoSectionTitleViewHolder.
        return when (viewType) {
            R.layout.ks_item_info_header_section -> InfoSectionIconViewHolder(
                parent.inflate(
                    R.layout.ks_item_info_header_section
                ), clickListener
            )
            R.layout.ks_item_info_section -> KsInfoSectionViewHolder(
                parent.inflate(
                    R.layout.ks_item_info_section
                ), clickListener
            )
            R.layout.view_protected_by_selrira -> InfoProtectedByViewHolder(
                parent.inflate(
                    R.layout.view_protected_by_selrira
                ), clickListener
            )
            R.layout.ks_item_info_web -> InfoSectionTextViewHolder(
                parent.inflate(
                    R.layout.ks_item_info_web
                ), clickListener
            )
            R.layout.ks_item_info_footer_section -> InfoSectionTitleViewHolder(
                parent.inflate(
                    R.layout.ks_item_info_footer_section
                ), clickListener
            )
            else -> InfoSectionTitleViewHolder(parent.inflate(R.layout.ks_item_info_footer_section),
                clickListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, or a section of any class not listed, is treated like FooterItem and gets
        // the footer layout.
        return when (getItem(position)?.item) {
            is InfoSectionHeader -> R.layout.ks_item_info_header_section
            is KsInfoSection -> R.layout.ks_item_info_section
            is InfoSectionWebSection -> R.layout.ks_item_info_web
            is FooterItem -> R.layout.ks_item_info_footer_section
            else -> R.layout.ks_item_info_footer_section
        }
    }
}
