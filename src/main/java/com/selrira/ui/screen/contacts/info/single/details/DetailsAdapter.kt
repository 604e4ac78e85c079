/*
 * Shows the rows of a contact details list, with one holder class per ListDetailsItem subclass.
 * getItemViewType turns each item's class into a layout resource id. onCreateViewHolder gets that
 * id back as viewType, inflates that same layout and wraps it in the matching holder.
 * onBindViewHolder then passes the item at the position to that holder's bind, and the one click
 * listener given to the adapter goes to every holder it creates. The two when blocks have to stay
 * in step, since an id with no branch in onCreateViewHolder falls back to a TitleViewHolder.
 */
package com.selrira.ui.screen.contacts.info.single.details

import android.view.ViewGroup

import com.selrira.ui.R

import com.selrira.ui.screen.contacts.info.single.adapter.model.ContactParticipantItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsContactInfoItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsHeaderItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsMembershipItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsSectionDescriptionItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsSectionItem
import com.selrira.ui.screen.contacts.info.single.details.holder.ContactInfoViewHolder
import com.selrira.ui.screen.contacts.info.single.details.holder.ContactItemViewHolder
import com.selrira.ui.screen.contacts.info.single.details.holder.ContactWrapperViewHolder
import com.selrira.ui.screen.contacts.info.single.details.holder.CustomHeaderViewHolder
import com.selrira.ui.screen.contacts.info.single.details.holder.DescriptionViewHolder
import com.selrira.ui.screen.contacts.info.single.details.holder.TitleViewHolder
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.extensions.inflate

/**
 * clickListener is the single listener handed to every holder constructor below; it is non-null
 * here even though some holders accept a nullable one.
 */
class DetailsAdapter(private val clickListener: RecyclerItemClickListener<ListDetailsItem>) :
    KsBaseRecyclerViewAdapter<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>, BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>>>() {

    override fun onBindViewHolder(holder: BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>>, position: Int) {
        // getItem can yield null; then bind is skipped, and a recycled holder keeps showing the
        // item it was last bound to.
        val item = getItem(position)
        item?.let {
            debug(this, "it = $it", "onBindViewHolder", "ListDetailsAdapter")
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>> {
        debug(this, "viewType = $viewType", "onCreateViewHolder", "ListDetailsAdapter")
        // viewType is a layout id, so each branch matches on the layout it inflates; for example a
        // ListDetailsMembershipItem yields R.layout.ks_item_list_details_contact and so gets a
        // ContactItemViewHolder.
        return when (viewType) {
            R.layout.ks_layout_item_info -> TitleViewHolder(parent.inflate(R.layout.ks_layout_item_info), clickListener)
            R.layout.ks_layout_item_info_description -> DescriptionViewHolder(parent.inflate(R.layout.ks_layout_item_info_description), clickListener)
            R.layout.ks_item_list_details_contact -> ContactItemViewHolder(parent.inflate(R.layout.ks_item_list_details_contact), clickListener)
            R.layout.ks_layout_contact_item_info -> ContactInfoViewHolder(parent.inflate(R.layout.ks_layout_contact_item_info), clickListener)
            R.layout.ks_layout_item_custom_header -> CustomHeaderViewHolder(parent.inflate(R.layout.ks_layout_item_custom_header), clickListener)
            R.layout.ks_item_group_contact -> ContactWrapperViewHolder(parent.inflate(R.layout.ks_item_group_contact), clickListener)
            else -> TitleViewHolder(parent.inflate(R.layout.ks_layout_item_info), clickListener)
        }
    }

    /**
     * Returning the layout id lets onCreateViewHolder inflate it directly. Null items and unlisted
     * subclasses map to the title layout. TitleViewHolder binds only ListDetailsSectionItem, so any
     * new item class needs its own branch here and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A when with is checks takes the first branch that matches, so for an item that is an
        // instance of more than one listed class the earlier line decides its layout.
        return if (item == null) R.layout.ks_layout_item_info else when (item) {
            is ListDetailsSectionItem -> R.layout.ks_layout_item_info
            is ListDetailsSectionDescriptionItem -> R.layout.ks_layout_item_info_description
            is ListDetailsMembershipItem -> R.layout.ks_item_list_details_contact
            is ListDetailsContactInfoItem -> R.layout.ks_layout_contact_item_info
            is ListDetailsHeaderItem -> R.layout.ks_layout_item_custom_header
            is ContactParticipantItem -> R.layout.ks_item_group_contact
            else -> R.layout.ks_layout_item_info
        }
    }
}
