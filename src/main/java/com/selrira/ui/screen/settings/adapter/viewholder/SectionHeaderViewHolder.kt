/*
 * Binds the plain section header. It finds the title label once when the holder is created. On
 * bind it shows a SettingsTextItem's title and makes the whole row clickable through the shared
 * listener.
 */
package com.selrira.ui.screen.settings.adapter.viewholder

import android.view.View
import app.di.ResourceIds
import com.selrira.ui.screen.settings.adapter.model.SettingsModel
import com.selrira.ui.screen.settings.adapter.model.SettingsTextItem
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class SectionHeaderViewHolder(

		itemView: View,
		clickListener: RecyclerItemClickListener<SettingsModel>

) : BaseViewHolder<SettingsModel, RecyclerItemClickListener<SettingsModel>>(itemView) {

	private val itemClickListener = clickListener

	/**
	 * Found once per holder and reused on every rebind, so the inflated layout must contain a
	 * KsLabel with this id.
	 */
	private val titleView: KsLabel = itemView.findViewById(ResourceIds.section_title)

	override fun bind(item: SettingsModel) {
		val headerItem = item.item

		// Any other item type, or null, leaves the title and the row's click listener as they
		// were.
		if (headerItem is SettingsTextItem) {
			titleView.text = headerItem.title
			itemView.setOnClickListener { itemClickListener.onItemClick(item, it, adapterPosition) }
		}
	}
}
