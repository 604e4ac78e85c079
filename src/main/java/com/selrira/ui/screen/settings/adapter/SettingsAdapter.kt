/*
 * Shows settings rows as one of three header layouts, chosen by the runtime type of each
 * SettingsModel's item. getItemViewType returns a layout resource id, onCreateViewHolder builds
 * the matching holder for that id, and onBindViewHolder casts the holder back by the same id
 * before binding. The three methods must agree on the same three ids, or the cast in
 * onBindViewHolder fails. A single click listener, given at construction, is shared by every
 * holder the adapter creates.
 */
package com.selrira.ui.screen.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selrira.mpower.app.R
import app.ui.binding2.FingerprintHeaderSectionBinding
import app.ui.binding2.MultiuserHeaderSectionBinding
import com.selrira.ui.screen.settings.adapter.model.FingerprintMultiuserSectionHeader
import com.selrira.ui.screen.settings.adapter.model.FingerprintSectionHeader
import com.selrira.ui.screen.settings.adapter.model.SettingsModel
import com.selrira.ui.screen.settings.adapter.viewholder.FingerprintHeaderViewHolder
import com.selrira.ui.screen.settings.adapter.viewholder.MultiuserHeaderViewHolder
import com.selrira.ui.screen.settings.adapter.viewholder.SectionHeaderViewHolder
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.extensions.inflate

class SettingsAdapter(

		clickListener: RecyclerItemClickListener<SettingsModel>

) : KsBaseRecyclerViewAdapter<SettingsModel, RecyclerItemClickListener<SettingsModel>, BaseViewHolder<SettingsModel, RecyclerItemClickListener<SettingsModel>>>() {

	private val itemClickListener = clickListener

	override fun onBindViewHolder(holder: BaseViewHolder<SettingsModel, RecyclerItemClickListener<SettingsModel>>, position: Int) {
		// getItem can return null; such a row is left unbound, though getItemViewType still gave
		// it the plain header layout.
		val item = getItem(position)

		if (item != null) {
			// itemViewType holds the id getItemViewType returned when this holder was created, so
			// each cast below matches the class onCreateViewHolder built for that id.
			when (holder.itemViewType) {
				R.layout.ks_item_setting_menu_header_section -> (holder as SectionHeaderViewHolder).bind(item)
				R.layout.ks_item_setting_menu_fingerprint_header_section -> (holder as FingerprintHeaderViewHolder).bind(item)
				R.layout.ks_item_setting_menu_fingerprint_multiuser_header_section -> (holder as MultiuserHeaderViewHolder).bind(item)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SettingsModel, RecyclerItemClickListener<SettingsModel>> {

		// Only the two fingerprint ids get their own holders; every other viewType, including the
		// id used for null items, falls through to the plain section header.
		if (viewType == R.layout.ks_item_setting_menu_fingerprint_header_section) {

			val binding = FingerprintHeaderSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			return FingerprintHeaderViewHolder(binding, itemClickListener)

		} else if (viewType == R.layout.ks_item_setting_menu_fingerprint_multiuser_header_section) {

			val binding = MultiuserHeaderSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			return MultiuserHeaderViewHolder(binding, itemClickListener)

		} else {

			val view = parent.inflate(R.layout.ks_item_setting_menu_header_section)
			return SectionHeaderViewHolder(view, itemClickListener)
		}
	}

	override fun getItemViewType(position: Int): Int {
		// A row whose model is null still needs a layout, so it gets the plain header.
		val model = getItem(position) ?: return R.layout.ks_item_setting_menu_header_section

		// The choice uses the runtime type of model.item: a null item or any type other than the
		// two fingerprint headers goes to the plain header layout.
		return when (model.item) {
			is FingerprintSectionHeader -> R.layout.ks_item_setting_menu_fingerprint_header_section
			is FingerprintMultiuserSectionHeader -> R.layout.ks_item_setting_menu_fingerprint_multiuser_header_section
			else -> R.layout.ks_item_setting_menu_header_section
		}
	}

}
