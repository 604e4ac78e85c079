/*
 * Pairs a fixed SettingsItemTag with an optional, replaceable item. Equality and hash cover both
 * fields, and a null item hashes as 0.
 */
package com.selrira.ui.screen.settings.adapter.model

class SettingsModel(

		val tag: SettingsItemTag,
		var item: SettingsAdapterItem? = null

) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SettingsModel) return false

		if (tag != other.tag) return false
		if (item != other.item) return false

		return true
	}

	override fun hashCode(): Int {
		var result = tag.hashCode()
		result = 31 * result + (item?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "SettingsModel(tag=$tag, item=$item)"
	}

}
