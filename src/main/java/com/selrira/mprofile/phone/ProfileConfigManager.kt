/*
 * Loads profile_config.json once per init call into a process-wide instance and exposes its parsed
 * entity and certificate through companion getters. Construction reads the JSON, parses it with
 * Gson and, only after a successful parse, reads the certificate file named inside it. Empty
 * config content throws out of the constructor, while a parse failure is swallowed and leaves both
 * values unset. The getters throw IllegalArgumentException until init has set an instance.
 */
package com.selrira.mprofile.phone

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.selrira.mprofile.model.ProfileConfigEntity
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.utilities.FileManager
import java.lang.reflect.Type

class ProfileConfigManager() {

    private var configJson: String? = null
    lateinit var profileConfigEntity: ProfileConfigEntity
    private var certificate: String? = null

    companion object {
        /**
         * Shared by both getters; each successful init replaces it with a fresh instance.
         */
        private var instance: ProfileConfigManager? = null

        /**
         * A null context only logs and leaves any earlier instance in place. An exception from the
         * constructor also propagates out of this call, with the earlier instance unchanged.
         */
        fun init(context: Context?) {
            if (context == null) {
                ProfileLogger.warn(
                    this,
                    "Called with null context, ProfileConfigManager is not initialized",
                    "init",
                    "ProfileConfigManager"
                )
            } else {
                ProfileLogger.debug(
                    this,
                    "Called with ${context.javaClass.simpleName}",
                    "init",
                    "ProfileConfigManager"
                )
                instance = ProfileConfigManager(context)
            }
        }

        /**
         * The certificate file's text is turned into UTF-8 bytes. This throws when init has not
         * run or when no certificate was read.
         */
        fun getCertificateBytes(): ByteArray {
            return instance?.certificate?.toByteArray()
                ?: throw IllegalArgumentException("ProfileConfigManager must be call init on Application before using")
        }

        /**
         * If init ran but parsing failed, reading the lateinit property throws
         * UninitializedPropertyAccessException instead.
         */
        fun getProfileConfigEntity() = instance?.profileConfigEntity
            ?: throw IllegalArgumentException("ProfileConfigManager must be call init on Application before using")
    }

    constructor(context: Context) : this() {
        // Reads through the application context, so the instance holds no reference to the
        // caller's context.
        configJson = FileManager.readConfigFile(context.applicationContext, "profile_config.json")
        initialize(context)
    }

    private fun initialize(context: Context) {
        ProfileLogger.debug(
            this,
            "Initialization is started with [" + (configJson?.length ?: 0) + "]",
            "init",
            "ProfileConfigManager"
        )
        if (hasContent(configJson)) {
            if (!this::profileConfigEntity.isInitialized) {
                ProfileLogger.debug(
                    this,
                    "ProfileConfigEntity was not initialized so create a new instance",
                    "initialize",
                    "ProfileConfigManager"
                )
                // Any Gson failure becomes null, so neither the entity nor the certificate is
                // assigned.
                val profileEntity: ProfileConfigEntity? = try {
                    val profileConfigEntityType: Type = ProfileConfigEntityType().type
                    getGson().fromJson(configJson, profileConfigEntityType)
                } catch (e: Exception) {
                    null
                }

                profileEntity?.let {
                    profileConfigEntity = it
                    // The certificate's file name comes from the parsed server config, which is
                    // why this read must follow parsing.
                    certificate =
                        FileManager.readConfigFile(
                            context.applicationContext,
                            it.profileServerConfig.certificateName
                        )
                }
            } else {
                ProfileLogger.debug(
                    this,
                    "ProfileConfigEntity was already initialized",
                    "initialize",
                    "ProfileConfigManager"
                )
            }
        } else {
            ProfileLogger.error(
                this,
                "profile_config.json string is null or blank so parsing is skipped.",
                "initialize",
                "ProfileConfigManager"
            )
            throw UnsupportedOperationException("Profile Config file contents were empty!")
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type at runtime so Gson knows what to build.
     */
    class ProfileConfigEntityType : TypeToken<ProfileConfigEntity?>()
}
