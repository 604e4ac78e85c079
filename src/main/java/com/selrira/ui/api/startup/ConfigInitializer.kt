package com.selrira.ui.api.startup

import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.scpconfig.KsScpConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Initialization of config managers via android startup library.
 *
 * @see ConfigManager
 * @see KsSharedPreferences
 * @see KsAppConfigManager
 * @see KsScpConfigManager
 *
 */
@Keep
class ConfigInitializer : Initializer<Boolean>, CoroutineScope by MainScope() {

    /**
     * Create and initialize config managers
     */
    override fun create(context: Context): Boolean {
        // The four managers are initialized in this order on every create call, and create always
        // reports true.
        KsSharedPreferences.init(context)
        KsAppConfigManager.init(context)
        KsScpConfigManager.init(context)
        ConfigManager.init(context)
        return true
    }

    /**
     * The empty list declares no prerequisites, so androidx.startup can run this initializer
     * without first running any other.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
