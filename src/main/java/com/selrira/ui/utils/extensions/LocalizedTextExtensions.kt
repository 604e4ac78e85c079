package com.selrira.ui.utils.extensions

import com.selrira.ui.utils.managers.DeviceManager

// Falls back to the English text, then to the first available entry.
val Map<String,String>.localizedValue: String
    get() {
        val key = if (this[DeviceManager.systemLanguage]?.isNotEmpty() == true) {
            DeviceManager.systemLanguage
        } else {
            // An English entry is returned, trimmed, even when it is blank.
            this["en"]?.trim()?.let { return it }
            // An empty map yields "".
            if (keys.isEmpty()) return ""
            keys.first()
        }
        return this[key].toString().trim()
    }

@JvmName("localizedValueOf")
fun Map<String, String>.getLocalizedValue(): String = localizedValue
