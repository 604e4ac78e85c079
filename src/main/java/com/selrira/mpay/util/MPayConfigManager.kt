/*
 * Loads mpay_config.json from the app's assets and turns it into an MPayConfigEntity with Gson.
 * The context constructor reads the file and then parses it at once. The companion object holds
 * one shared manager. initialize must run before entityInstance is read, or that getter throws. A
 * missing or empty file makes parseConfig throw UnsupportedOperationException.
 */
package com.selrira.mpay.util

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.selrira.mpay.model.MPayConfigEntity
import com.selrira.uihelper.extensions.hasContent
import app.logging.Logger

class MPayConfigManager() {

    /**
     * Raw JSON text. The context constructor fills it. On an instance made with the no-argument
     * constructor, it must be set before parseConfig is called.
     */
    var mPayConfigJson: String? = null
    private val gson: Lazy<Gson> = lazy { Gson() }

    /**
     * Stays unset until parseConfig succeeds. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPayConfigEntity: MPayConfigEntity

    private fun getGson(): Gson = gson.value

    fun getMPayConfigEntity(): MPayConfigEntity {
        return mPayConfigEntity
    }

    private fun setMPayConfigEntity(entity: MPayConfigEntity) {
        mPayConfigEntity = entity
    }

    constructor(context: Context) : this() {
        mPayConfigJson = readAssetFile(context, "mpay_config.json")
        parseConfig()
    }

    /**
     * Only the asset root is listed, so a file name inside a subfolder is never matched and null
     * is returned.
     */
    fun readAssetFile(context: Context, fileName: String): String? {
        val json: String
        // Check file exist or not
        if (fileName in context.assets.list("")!!) {
            json =
                context.assets.open(fileName).bufferedReader().use {
                    it.readText()
                }
        } else {
            return null
        }
        return json
    }

    fun parseConfig() {
        Logger.debug(this, "Initialization is started", "init", "MPayConfigManager")
        if (!mPayConfigJson.hasContent()) {
            Logger.warn(this, "mpay_config.json string is null or blank so parsing is skipped.", "init", "MPayConfigManager")
            throw UnsupportedOperationException("MPay Config file contents were empty!")
        }
        // Parsing happens once per instance. Later calls keep the first entity even if
        // mPayConfigJson has changed since.
        if (!::mPayConfigEntity.isInitialized) {
            Logger.debug(this, "mPayConfigEntity was not initialized so create a new instance", "init", "MPayConfigManager")
            setMPayConfigEntity(getGson().fromJson(mPayConfigJson, MPayConfigEntity::class.java))
        } else {
            Logger.debug(this, "mPayConfigEntity was already initialized", "init", "MPayConfigManager")
        }
    }

    companion object {

        private var instance: MPayConfigManager? = null

        /**
         * MPayConfigManager should be call on Application
         */
        fun initialize(context: Context?) {
            context?.let {
                Logger.debug(this, "Called with ${context.javaClass.simpleName}", "init", "MPayConfigManager")
                // Each successful call builds a new manager, which rereads and reparses the asset.
                // If the constructor throws, the assignment never runs and the previous instance
                // stays.
                instance = MPayConfigManager(it)
            } ?: run {
                Logger.error(this, "Called with null context, MPayConfigManager is not initialized", "init", "MPayConfigManager")
            }
        }

        /**
         * Get the parsed MPayConfigEntity.
         * Throws if initialize was not called before.
         */
        @JvmStatic
        @get:Keep
        val entityInstance: MPayConfigEntity
            get() = instance?.getMPayConfigEntity()
                ?: throw IllegalArgumentException("mPayConfigManager must be call init on Application before using")

    }

}
