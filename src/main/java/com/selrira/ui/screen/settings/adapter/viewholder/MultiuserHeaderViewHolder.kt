/*
 * Binds a FingerprintSectionHeader the same way as the fingerprint header holder. It also shows
 * multiUserWarning as text and leaves the switch disabled.
 */
package com.selrira.ui.screen.settings.adapter.viewholder

import app.ui.binding2.MultiuserHeaderSectionBinding
import com.selrira.ui.screen.settings.adapter.model.FingerprintSectionHeader
import com.selrira.ui.screen.settings.adapter.model.SettingsModel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class MultiuserHeaderViewHolder(

		val binding: MultiuserHeaderSectionBinding,
		clickListener: RecyclerItemClickListener<SettingsModel>

) : BaseViewHolder<SettingsModel, RecyclerItemClickListener<SettingsModel>>(binding.root) {

	private val itemClickListener = clickListener

	override fun bind(item: SettingsModel) {
		// Only FingerprintSectionHeader items update the views; other item types leave them
		// untouched.
		when (val headerItem = item.item) {
			is FingerprintSectionHeader -> {
				binding.sectionTitleLabel.text = headerItem.title
				binding.touchSwitch.isChecked = headerItem.isChecked
				binding.touchSwitch.setOnClickListener { itemClickListener.onItemClick(item, it, adapterPosition) }
				// The Int overload of setText treats multiUserWarning as a string resource id, so
				// it must be a valid id.
				binding.touchLabel.setText(headerItem.multiUserWarning)

				// The switch still shows isChecked, but a disabled view does not take taps, so the
				// listener set above is not reached from this row.
				binding.touchSwitch.isEnabled = false
			}
		}
	}
}
