package com.selrira.ui.screen.settings.adapter.model

/**
 * A settings row that shows a title and opens its screen when tapped.
 */
class SettingsTextItem(val title: String) : SettingsAdapterItem
