package com.selrira.ui.utils.managers

import com.selrira.ui.utils.scpconfig.KsScpConfigManager
import com.selrira.uihelper.extensions.hasContent

object UtilityManager {

    /**
     * True when the app's asset configuration (scp_config.json) was read, so the start and restart
     * events hand it, with the certificates and sdk_config.xml, to the core.
     */
    fun isAssetConfigurationDefined(): Boolean = KsScpConfigManager.settings.appSettings.hasContent()
}
