/*
 * Fingerprint header row state: a title, an Int warning and five flags, two of them fixed and five
 * mutable. Equality and hash cover every field, so changing any var flag changes both. A
 * SettingsModel holding this item changes its own hash with it.
 */
package com.selrira.ui.screen.settings.adapter.model

class FingerprintSectionHeader(

        val title: String,
		val multiUserWarning: Int,
        var isOtherFingerPrintUser: Boolean,
		var hasBiometrics: Boolean,
		var hasEnrolledBiometrics: Boolean,
		var isChecked: Boolean,
		var isFingerprintAlreadySetForThisUser: Boolean

) : SettingsAdapterItem {

	/**
	 * Fields are compared one at a time, and the first difference returns false.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is FingerprintSectionHeader) return false

		if (title != other.title) return false
		if (multiUserWarning != other.multiUserWarning) return false
		if (isOtherFingerPrintUser != other.isOtherFingerPrintUser) return false
		if (hasBiometrics != other.hasBiometrics) return false
		if (hasEnrolledBiometrics != other.hasEnrolledBiometrics) return false
		if (isChecked != other.isChecked) return false
		if (isFingerprintAlreadySetForThisUser != other.isFingerprintAlreadySetForThisUser) return false

		return true
	}

	// Boolean flags contribute 1 or 0 to the hash
	override fun hashCode(): Int {
		// Each step multiplies by 31 before adding, so a flag's weight depends on its position.
		// isChecked is added one step before the last, so toggling only isChecked changes the
		// result by 31.
		var result = title.hashCode()
		result = 31 * result + multiUserWarning
		result = 31 * result + (if (isOtherFingerPrintUser) 1 else 0)
		result = 31 * result + (if (hasBiometrics) 1 else 0)
		result = 31 * result + (if (hasEnrolledBiometrics) 1 else 0)
		result = 31 * result + (if (isChecked) 1 else 0)
		result = 31 * result + (if (isFingerprintAlreadySetForThisUser) 1 else 0)
		return result
	}

	override fun toString(): String {
		return "KsSettingsFingerprintSectionHeader(title=$title, multiUserWarning=$multiUserWarning, IsOtherFingerPrintUser=$isOtherFingerPrintUser, hasBiometrics=$hasBiometrics, hasEnrolledBiometrics=$hasEnrolledBiometrics, isChecked=$isChecked, isFingerprintAlreadySetForThisUser=$isFingerprintAlreadySetForThisUser)"
	}

}
