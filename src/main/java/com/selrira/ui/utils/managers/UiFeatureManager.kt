package com.selrira.ui.utils.managers

/** The UI feature switches are the app's [ConfigManager] under this name. */
typealias UiFeatureManager = ConfigManager
