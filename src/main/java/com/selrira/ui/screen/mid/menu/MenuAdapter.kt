/*
 * Shows MIDModel rows as a user header, section headers or a logout header in a RecyclerView.
 * getItemViewType returns a layout resource ID, onCreateViewHolder builds the matching binding and
 * holder for that ID, and onBindViewHolder casts back by the same ID before binding. Every holder
 * gets the one constructor click listener.
 */
package com.selrira.ui.screen.mid.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selrira.mpower.app.R
import app.ui.binding2.LogoutHeaderSectionBinding
import app.ui.binding2.MidMenuHeaderSectionBinding
import app.ui.binding2.UserMidBinding
import com.selrira.ui.screen.mid.adapter.model.LogoutSectionHeader
import com.selrira.ui.screen.mid.adapter.model.MIDModel
import com.selrira.ui.screen.mid.adapter.model.MIDUserSectionHeader
import com.selrira.ui.screen.mid.adapter.model.SectionHeader
import com.selrira.ui.screen.mid.menu.holder.MenuHeaderViewHolder
import com.selrira.ui.screen.mid.menu.holder.MenuLogoutHeaderViewHolder
import com.selrira.ui.screen.mid.menu.holder.MenuUserViewHolder
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class MenuAdapter(private val clickListener: RecyclerItemClickListener<MIDModel>) :
    ListAdapter<MIDModel, BaseViewHolder<MIDModel, RecyclerItemClickListener<MIDModel>>>(object : DiffUtil.ItemCallback<MIDModel>() {

        /**
         * Runs only for rows already judged the same item, and relies on MIDModel's equals to
         * decide whether the row is rebound.
         */
        override fun areContentsTheSame(oldItem: MIDModel, newItem: MIDModel): Boolean = oldItem == newItem

        /**
         * Identity needs both tag and wrapped item to match, so the same item under another tag
         * counts as a different row.
         */
        override fun areItemsTheSame(oldItem: MIDModel, newItem: MIDModel): Boolean =
            oldItem.tag == newItem.tag && oldItem.item == newItem.item
    }) {

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<MIDModel, RecyclerItemClickListener<MIDModel>>, position: Int) {
        getItem(position)?.let {
            // Each cast matches the holder that onCreateViewHolder built for that layout ID. The
            // footer ID matches no branch, so such rows are not bound here.
            when (holder.itemViewType) {
                R.layout.ks_item_mid_menu_header_section -> (holder as MenuHeaderViewHolder).bind(it)
                R.layout.ks_item_mid_menu_logout_header_section -> (holder as MenuLogoutHeaderViewHolder).bind(it)
                R.layout.ks_layout_user_mid -> (holder as MenuUserViewHolder).bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MIDModel, RecyclerItemClickListener<MIDModel>> =
        when (viewType) {
            R.layout.ks_layout_user_mid -> {
                val binding = UserMidBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MenuUserViewHolder(binding, clickListener)
            }
            R.layout.ks_item_mid_menu_header_section -> {
                val binding = MidMenuHeaderSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MenuHeaderViewHolder(binding, clickListener)
            }
            R.layout.ks_item_mid_menu_logout_header_section -> {
                val binding = LogoutHeaderSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MenuLogoutHeaderViewHolder(binding, clickListener)
            }
            else -> {
                // Reached by every other view type, including the footer ID returned for unmatched
                // or null items, and inflates a section header.
                val binding = MidMenuHeaderSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MenuHeaderViewHolder(binding, clickListener)
            }
        }

    // Checks run top to bottom and the first match wins. For example, a SectionHeader maps to the
    // header-section layout, while a null row or item maps to the footer ID.
    override fun getItemViewType(position: Int): Int =
        getItem(position)?.item?.let {
            when (it) {
                is MIDUserSectionHeader -> R.layout.ks_layout_user_mid
                is SectionHeader -> R.layout.ks_item_mid_menu_header_section
                is LogoutSectionHeader -> R.layout.ks_item_mid_menu_logout_header_section
                else -> R.layout.ks_item_info_footer_section
            }
        } ?: R.layout.ks_item_info_footer_section
}
