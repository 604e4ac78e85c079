/*
 * Binds a fingerprint header row: it shows the title, sets the switch from isChecked, and sends
 * switch taps to the shared listener with the model, the tapped view and the row position.
 */
package com.selrira.ui.screen.settings.adapter.viewholder

import app.ui.binding2.FingerprintHeaderSectionBinding
import com.selrira.ui.screen.settings.adapter.model.FingerprintSectionHeader
import com.selrira.ui.screen.settings.adapter.model.SettingsModel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class FingerprintHeaderViewHolder(

		val binding: FingerprintHeaderSectionBinding,
		clickListener: RecyclerItemClickListener<SettingsModel>

) : BaseViewHolder<SettingsModel, RecyclerItemClickListener<SettingsModel>>(binding.root) {

	private val itemClickListener = clickListener

	override fun bind(item: SettingsModel) {

		// Only FingerprintSectionHeader items update the views; any other item, or null, leaves
		// them as they were.
		when (val headerItem = item.item) {
			is FingerprintSectionHeader -> {
				binding.sectionTitleLabel.text = headerItem.title
				binding.touchSwitch.isChecked = headerItem.isChecked
				// adapterPosition is read when the tap happens, not at bind time, so it reports
				// the row's current position.
				binding.touchSwitch.setOnClickListener { itemClickListener.onItemClick(item, it, adapterPosition) }
			}
		}
	}

}
