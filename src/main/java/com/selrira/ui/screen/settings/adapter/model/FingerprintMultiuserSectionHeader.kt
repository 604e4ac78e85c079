/*
 * Header item holding a title and an Int warning, compared by value so that two instances with
 * equal fields are equal and hash alike.
 */
package com.selrira.ui.screen.settings.adapter.model

class FingerprintMultiuserSectionHeader(

        val title: String,
        val multiUserWarning: Int

) : SettingsAdapterItem {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is FingerprintMultiuserSectionHeader) return false

		if (title != other.title) return false
		if (multiUserWarning != other.multiUserWarning) return false

		return true
	}

	override fun hashCode(): Int {
		var result = title.hashCode()
		// With title hash h and warning w the result is 31*h + w, wrapping on Int overflow.
		result = 31 * result + multiUserWarning
		return result
	}

	override fun toString(): String {
		return "KsSettingsFingerprintMultiuserSectionHeader(title=$title, multiUserWarning=$multiUserWarning)"
	}
}
