package com.selrira.ui.utils.scpconfig

import android.content.Context
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.utilities.FileManager

/**
 * The secure channel (SCP) configuration, scp_config.json: the core receives the file's text as
 * its app settings ([settings]), and the app reads the certificate file names from it ([instance]).
 */
class KsScpConfigManager private constructor(val ecoTrustedSSLServerCerts: String, val iam: Iam) {

    class Iam(val trustedSSLServerCerts: List<String> = emptyList())

    /** The configuration as text, as it is handed to the core. */
    class Settings(val appSettings: String?)

    companion object {
        private var current = KsScpConfigManager("", Iam())

        var settings = Settings(null)
            private set

        val instance: KsScpConfigManager
            @JvmName("instance") get() = current

        fun getInstance() = instance

        fun init(context: Context) {
            val definedAppAsset = KsSharedPreferences.getInstance().definedAppAsset
            FileManager.readConfigFile(context, "scp_config.json", definedAppAsset, definedAppAsset.hasContent())
                ?.let { init(it) }
                ?: error(this, "scp_config.json is missing", "init", "KsScpConfigManager")
        }

        /** Replaces the configuration by the given JSON; a file that does not parse keeps the old one. */
        fun init(jsonContent: String) {
            try {
                // Gson leaves a missing key null whatever the declared type, hence the fallbacks.
                val parsed: KsScpConfigManager? = gson.fromJson(jsonContent, KsScpConfigManager::class.java)
                val certs: String? = parsed?.ecoTrustedSSLServerCerts
                val iam: Iam? = parsed?.iam
                current = KsScpConfigManager(certs ?: "", Iam(iam?.trustedSSLServerCerts.orEmpty()))
                settings = Settings(jsonContent)
                debug(this, "SCP config loaded", "init", "KsScpConfigManager")
            } catch (e: Exception) {
                error(this, "scp_config.json could not be read: ${e.message}", "init", "KsScpConfigManager")
            }
        }
    }
}
