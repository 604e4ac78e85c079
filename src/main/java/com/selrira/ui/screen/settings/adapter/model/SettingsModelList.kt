/*
 * Starts with one SettingsModel for each SettingsItemTag value, in enum order and with null items.
 * Callers then fill items or drop rows by tag.
 */
package com.selrira.ui.screen.settings.adapter.model

class SettingsModelList {

	val items: MutableList<SettingsModel> = mutableListOf()

	init {
		SettingsItemTag.values().forEach {
			items.add(SettingsModel(it))
		}
	}

	/**
	 * Removes only the first model with this tag; an absent tag is ignored.
	 */
	fun removeByTag(tag: SettingsItemTag) {
		items.firstOrNull { it.tag == tag }?.let {
			items.remove(it)
		}
	}

	/**
	 * Changes the model in place without replacing it; nothing happens if the tag was already
	 * removed.
	 */
	fun setItemByTag(tag: SettingsItemTag, item: SettingsAdapterItem) {
		items.firstOrNull { it.tag == tag }?.let {
			it.item = item
		}
	}

}
