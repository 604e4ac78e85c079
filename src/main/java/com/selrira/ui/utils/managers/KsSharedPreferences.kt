package com.selrira.ui.utils.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.wrapper.logger.Severity

/**
 * Stores key-value pairs for app-wide settings and status data.
 *
 * Backed by [PreferenceManager.getDefaultSharedPreferences].
 */
class KsSharedPreferences(private val context: Context) {

    //////////////////////////////////////////////////////
    //                 Private Variables                //
    //////////////////////////////////////////////////////

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    //////////////////////////////////////////////////////
    //                 Default Companion                //
    //////////////////////////////////////////////////////

    companion object {

        // Reading this before init throws IllegalArgumentException. The private setter means only
        // init can replace it, and calling init again swaps in a new wrapper.
        private var created: KsSharedPreferences? = null

        val instance: KsSharedPreferences
            @JvmName("instance") get() = created
                ?: throw IllegalArgumentException("KsSharedPreferences must be call init on Application before using.")

        fun getInstance() = instance

        fun init(context: Context) {
            created = KsSharedPreferences(context)
        }
    }

    //////////////////////////////////////////////////////
    //                 Public Functions                 //
    //////////////////////////////////////////////////////

    /**
     * Disables the server tracing preference.
     */
    fun disableServerTracing() {
        preferences.edit().putBoolean("preference_start_server_tracing", false)?.apply()
    }

    /*
    Get defined app asset
     */
    val definedAppAsset: String? get() = preferences.getString("defined_app_asset", null)

    /**
     * Get fingerprint enabled user
     *
     * @return User identifier
     */
    fun getFingerprintEnabledUser() : String? = preferences.getString("fingerprint_enabled_user", null)

    /**
     * Loads the minimum log level.
     *
     * @return A value from [Severity].
     */
    fun getLogLevel(): Severity {
        // A missing key reads as TRACE. Any stored name other than ERROR, INFO or FATAL also
        // yields TRACE.
        val value = preferences.getString("log_level", Severity.TRACE.name)

        return when(value) {
            Severity.ERROR.name -> Severity.ERROR
            Severity.INFO.name -> Severity.INFO
            Severity.FATAL.name -> Severity.FATAL
            else -> Severity.TRACE
        }
    }

    /**
     * Check if any user has fingerprint enabled.
     *
     * @return True when enabled otherwise false.
     */
    public fun hasFingerprintEnabledUser() = preferences.contains("fingerprint_enabled_user")

    /**
     * Check if fingerprint is enabled for user.
     *
     * @return True when enabled otherwise false.
     */
    fun isFingerprintEnabledForUser(userIdentifier: KsUserIdentifier?) : Boolean {
        if(userIdentifier == null) {
            return false
        }

        // Only one fingerprint user is kept at a time, stored under a single key as the
        // identifier's string form.
        val value = preferences.getString("fingerprint_enabled_user", null) ?: return false

        /**
         * Workaround if Multi tenant is disabled, then we have to save always defaultEcoId
         */
        val searchedUserIdentifier = when(KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
            // Without multiple tenants, the eco id is replaced by the default one, so the lookup
            // matches what setFingerprintEnabledUser stored. Both places must build the identifier
            // the same way.
            false -> KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userIdentifier.userId)
            true -> userIdentifier
        }

        // The match is on the string form written by setFingerprintEnabledUser.
        return value == searchedUserIdentifier.toString()
    }

    /**
     * Checks if a push token for a specific user exists.
     *
     * @return True when a token exists.
     */
    fun isPushTokenExists(userIdentifier: KsUserIdentifier): Boolean {

        // Keys are matched by prefix and by containing the identifier's string form. The first
        // matching entry in iteration order decides the result.
        preferences.all.entries.forEach { preference ->

            if(preference.key.startsWith("PUSH_TOKEN_UPDATED_") && preference.key.contains(userIdentifier.toString())) {
                debug("Preference key -> ${preference.key}\nPreference value -> ${preference.value}\nSearched user identifier: $userIdentifier", "isPushTokenExists", tag = "KsSharedPreference")
                return preferences.getBoolean(preference.key, true)
            }
        }
        // When no entry matches, the token counts as existing.
        return true
    }

    /**
     * Checks if verbose logging is enabled.
     *
     * @return True when verbose logging is enabled.
     */
    val isLoggingVerbose get() = preferences.getBoolean("preference_logging_verbose", false)

    /**
     * Deletes a stored key-value pair for the user ´s fingerprint.
     */
    public fun clearFingerprintEnabledUser() {
        preferences.edit().remove("fingerprint_enabled_user").apply()
    }

    /**
     * Removes a stored key-value pair for the user ´s push-token.
     */
    fun removePushTokenUpdated(userIdentifier: KsUserIdentifier) {
        // The key is the prefix plus the identifier's string form. It must match the keys that
        // resetPushTokenUpdated writes and that isPushTokenExists scans for.
        preferences.edit().remove("PUSH_TOKEN_UPDATED_${userIdentifier}")?.apply()
    }

    /**
     * Deactivate fingerprint for user.
     *
     * @param userIdentifier User identifier
     */
    fun removeFingerprintForUser(userIdentifier: KsUserIdentifier) =
        if(isFingerprintEnabledForUser(userIdentifier)) {
            // Clearing the single shared key removes fingerprint access entirely, because only one
            // user can hold it.
            preferences.edit().remove("fingerprint_enabled_user")?.apply()
        } else {
            debug("Fingerprint is not enabled for user $userIdentifier", "removeFingerPrintForUser", tag = "KsPreferencesManager")
        }

    /**
     * Marks the push-token of a user as not updated.
     */
    fun resetPushTokenUpdated(userIdentifier: KsUserIdentifier) {
        preferences.edit().putBoolean("PUSH_TOKEN_UPDATED_${userIdentifier}", false)?.apply()
    }

    /*
    Set defined app asset
     */
    fun setDefinedAppAsset(asset: String?) = preferences.edit().putString("defined_app_asset", asset).apply()

    /**
     * Saves fingerprint for a user.
     */
    public fun setFingerprintEnabledUser(userIdentifier: KsUserIdentifier) {
        /**
         * Workaround if Multi tenant is disabled, then we have to save always defaultEcoId
         */
        val searchedUserIdentifier = when(KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
            // The stored identifier must match the one built in isFingerprintEnabledForUser.
            false -> KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userIdentifier.userId)
            true -> userIdentifier
        }

        // This overwrites any previously enabled user.
        preferences.edit().putString("fingerprint_enabled_user", searchedUserIdentifier.toString()).apply()
    }

    /**
     * Saves a level for logging.
     */
    fun setLogLevel(logLevel: Severity) = preferences.edit().putString("log_level", logLevel.name).apply()

    /**
     * Updates the status of all push-token to true.
     */
    fun markAllPushTokensUpdated() {
        // One editor collects every change, and all of them are applied together at the end.
        val edit = preferences.edit()

        preferences.all?.forEach { preference ->

            if(preference.key.startsWith("PUSH_TOKEN_UPDATED_")) {
                debug("Preference key -> ${preference.key}\nPreference value -> ${preference.value}", "getAllKeys", tag = "KsSharedPreference")
                // Entries without the prefix are left untouched.
                edit.putBoolean(preference.key, true)
            }
        }
        edit.apply()
    }
}
