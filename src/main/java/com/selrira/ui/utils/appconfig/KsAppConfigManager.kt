package com.selrira.ui.utils.appconfig

import android.content.Context
import com.selrira.ui.utils.appconfig.model.AppConfigEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.utilities.FileManager
import com.selrira.uihelper.utilities.LazyValue

/**
 * Holds the app configuration read from app_config.json: from the downloaded asset folder when one
 * is defined, else from the app's assets. Until [init] has read a file the defaults of
 * [AppConfigEntity] apply.
 */
class KsAppConfigManager private constructor() {

    var appConfigEntity = AppConfigEntity()
        private set

    companion object : LazyValue<KsAppConfigManager>(::KsAppConfigManager) {

        val entityInstance: AppConfigEntity
            @JvmName("entityInstance") get() = getValue().appConfigEntity

        fun getEntityInstance() = entityInstance

        fun init(context: Context) {
            val definedAppAsset = KsSharedPreferences.getInstance().definedAppAsset
            FileManager.readConfigFile(context, "app_config.json", definedAppAsset, definedAppAsset.hasContent())
                ?.let { init(it) }
                ?: error(this, "app_config.json is missing", "init", "KsAppConfigManager")
        }

        /** Replaces the configuration by the given JSON; a file that does not parse keeps the old one. */
        fun init(jsonContent: String) {
            try {
                getValue().appConfigEntity = gson.fromJson(jsonContent, AppConfigEntity::class.java)
                debug(this, "App config loaded", "init", "KsAppConfigManager")
            } catch (e: Exception) {
                error(this, "app_config.json could not be read: ${e.message}", "init", "KsAppConfigManager")
            }
        }
    }
}
