/*
 * Stores and reads per-user data for one contact: the contact record, the last login option,
 * biometric data and the signature state, plus one global entry holding a hash of the last
 * logged-in user. Contact reads go through a cold Flow that fetches the stored string,
 * Base64-decodes it and parses it as Gson JSON, with Java object deserialization as a fallback.
 * Removing a user cascades: the contact entry is cleared first, and only on success are the
 * push-token flag, activated user, fingerprint data and last login option cleared. Under one
 * tenant setting, every storage key built from an identifier first swaps in the default eco id, so
 * save, read and remove must resolve identifiers the same way. State lives in singletons
 * (ContactDataHandler, KsSharedPreferences, AstService, KsAppConfigManager) rather than in this
 * class.
 */
package com.selrira.ui.data.repository

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.ast.callback.ActionCallback
import com.selrira.ui.api.ast.callback.TextCallback
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.pdf.signature.SignatureState
import com.selrira.ui.pdf.signature.isValidSignature
import com.selrira.ui.screen.loginoptions.LoginOptionType
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.model.BiometricDataModelEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.analytics.AnalyticsLogger
import com.selrira.wrapper.events.ClearIamTokenCacheEvent
import com.selrira.wrapper.events.ClearIamTokenCacheResultEvent
import com.selrira.wrapper.events.Encryption
import com.selrira.wrapper.events.ErrorType

import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.security.MessageDigest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Declares no fields of its own, so every call here reads or writes through the inherited
 * user-data helpers or the singletons it names.
 */
internal class ContactDataRepository : DataModelHelper() {

    /**
     * Callback form of the Flow reader below: action is invoked once per emitted value, and the
     * Flow emits a single value. Action runs in the coroutine context of scope, not on
     * Dispatchers.IO, because flowOn only moves the upstream.
     */
    fun getLoggedInContactData(
        scope: CoroutineScope = GlobalScope,
        userIdentifier: KsUserIdentifier?,
        action: (ContactInfo?) -> Unit
    ) {
        // Effective identifier rule: with multiple tenants enabled the identifier is used as
        // given; otherwise only its userId is kept and paired with defaultEcoId. Example: eco "A",
        // user "u1", with default eco "D" and the flag off, this resolves to KsUserIdentifier("D",
        // "u1"). Here the result is used only for the debug line.
        val effectiveUserIdentifier = userIdentifier?.let {
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) it
            else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, it.userId)
        }

        debug(
            "userIdentifier = [$effectiveUserIdentifier], action = [$action]",
            "getLoggedInContactData",
            "ContactDataRepository"
        )
        scope.launch {
            // The raw identifier is passed on, and the Flow resolves it itself.
            getLoggedInContactData(scope, userIdentifier)
                .collect(action::invoke)
        }
    }

    /**
     * Returns a cold Flow, so nothing is read until it is collected. It emits null when no stored
     * string comes back; otherwise it emits the decoded contact, which is itself null when both
     * decodings fail.
     */
    fun getLoggedInContactData(
        scope: CoroutineScope,
        userIdentifier: KsUserIdentifier?
    ): Flow<ContactInfo?> {
        val effectiveUserIdentifier = userIdentifier?.let {
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) it
            else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, it.userId)
        }

        debug("userIdentifier = [$effectiveUserIdentifier]", "getLoggedInContactData", "ContactDataRepository")
        return flow {
            // The storage key is resolved again when the flow is collected
            val effectiveIdentifier = userIdentifier?.let {
                if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) it
                else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, it.userId)
            }
            // The string form of the resolved identifier is the storage key, the same key that
            // saveLoggedInContactData writes and removeLoggedInContactData clears.
            val json = getUserData(scope, userIdentifier, "$effectiveIdentifier")

            // A missing entry still produces one emission (null), so collectors that wait for a
            // value are not left hanging on an empty flow.
            if (json == null) {
                emit(null)
            } else {
                val user = deserialize(json)
                emit(user)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Writes the contact under the key built from its own resolved identifier. The result of the
     * write is handed to action through setUserDataAsync.
     */
    fun saveLoggedInContactData(
        contactMetaData: ContactInfo?,
        action: ((Boolean) -> Unit)? = null
    ) {
        debug(
            "ContactMetaData = [$contactMetaData], action = [$action]",
            "saveLoggedInContactData",
            "ContactDataRepository"
        )
        val userIdentifier = contactMetaData?.userIdentifier

        val effectiveUserIdentifier = userIdentifier?.let {
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) it
            else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, it.userId)
        }
        val effectiveUserIdentifierString = "$effectiveUserIdentifier"
        // The null check runs after key resolution, so a null contact just reports false and
        // writes nothing.
        if (contactMetaData == null) {
            action?.invoke(false)
            return
        }
        // Encoding is Gson JSON, turned into UTF-8 bytes and then Base64, which is exactly what
        // the JSON path of deserialize undoes.
        val userData = Base64.encodeToString(contactMetaData?.let { serializeContact(it) }, Base64.DEFAULT)
        setUserDataAsync(userIdentifier, effectiveUserIdentifierString, userData, action)
    }

    fun removeLoggedInContactData(
        userIdentifier: KsUserIdentifier?,
        action: ((Boolean) -> Unit)?
    ) {
        debug(
            "userIdentifier = [$userIdentifier], action = [$action]",
            "removeLoggedInContactData",
            "ContactDataRepository"
        )
        // Without an identifier no key can be built, so the caller gets false and nothing is
        // cleared.
        if (userIdentifier == null) {
            error("userIdentifier was null", "removeLoggedInContactData", "ContactDataRepository")
            action?.invoke(false)
        } else {
            debug("contact = $userIdentifier", "removeLoggedInContactData", "ContactDataRepository")
            val effectiveUserIdentifier =
                if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) userIdentifier
                else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userIdentifier.userId)
            val effectiveUserIdentifierString = "$effectiveUserIdentifier"
            // Clearing writes an empty string under the same key that saveLoggedInContactData
            // uses, rather than deleting the entry.
            setUserDataAsync(
                userIdentifier,
                effectiveUserIdentifierString,
                ""
            ) {
                // Resolved again only for the log line below.
                val effectiveIdentifier =
                    if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) userIdentifier
                    else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userIdentifier.userId)
                debug(
                    "$effectiveIdentifier key request was ${if (it) "successful" else "unsuccessful"} for $userIdentifier",
                    "removeLoggedInContactData",
                    "ContactDataRepository"
                )
                // Follow-up cleanup runs only after the contact entry is cleared. Action is passed
                // to removeFingerPrintToContact, so the fingerprint write decides the final
                // result. removeLastLoginOption runs without a callback, and its outcome never
                // reaches the caller.
                if (it) {
                    KsSharedPreferences.instance.removePushTokenUpdated(userIdentifier)
                    ContactDataHandler.instance.removeActivatedUser(userIdentifier)
                    removeFingerPrintToContact(userIdentifier, action)
                    removeLastLoginOption(userIdentifier)
                } else {
                    // On failure none of the follow-up cleanup runs, and the caller gets false.
                    action?.invoke(false)
                }
            }
        }
    }

    /**
     * Falls back to the currently logged-in user when no identifier is given. The option is stored
     * as JSON under the fixed key "KsStoreLastLoginOption", paired with the identifier as given
     * rather than a tenant-resolved one.
     */
    fun saveLastLoginOption(
        userIdentifier: KsUserIdentifier? = null,
        loginOptionType: LoginOptionType,
        action: ((Boolean) -> Unit)? = null
    ) {
        val actualUserIdentifier = userIdentifier ?: ContactDataHandler.instance.getLoggedInUser()?.userIdentifier

        if (actualUserIdentifier != null) {
            setUserDataAsync(actualUserIdentifier, "KsStoreLastLoginOption", loginOptionType.toJson(), action)
        } else {
            debug("getLoggedInUser returned null", "saveLastLoginOption", "ContactDataRepository")
            action?.invoke(false)
        }
    }

    /**
     * Every path calls action exactly once from here. UNKNOWN comes back when no user can be
     * found, the value is missing, or parsing fails. The identifier argument is null only in the
     * no-user case.
     */
    fun getLastLoginOptionForLoggedInUser(
        userIdentifierToCheck: KsUserIdentifier? = null,
        action: (lastLoginOption: LoginOptionType, userIdentifier: KsUserIdentifier?) -> Unit
    ) {
        val actualUserIdentifierToCheck =
            userIdentifierToCheck ?: ContactDataHandler.instance.getLoggedInUser()?.userIdentifier

        debug(
            "userIdentifierToCheck = [$actualUserIdentifierToCheck], action = [$action]",
            "getLastLoginOptionForLoggedInUser",
            "ContactDataRepository"
        )
        if (actualUserIdentifierToCheck == null) {
            debug("userIdentifierToCheck was null", "getLastLoginOptionForLoggedInUser", "ContactDataRepository")
            action(LoginOptionType.UNKNOWN, null)
        } else {
            getUserDataAsync(actualUserIdentifierToCheck, "KsStoreLastLoginOption") { value ->
                if (value != null) {
                    // Any exception thrown by Gson is swallowed into null, and a null parse result
                    // falls through to UNKNOWN as well.
                    val loginOptionType: LoginOptionType? = try {
                        val type = object : TypeToken<LoginOptionType>() {}.type
                        gson.fromJson(value, type)
                    } catch (ex: Exception) {
                        null
                    }
                    if (loginOptionType != null) {
                        debug(
                            "Got [${loginOptionType.name}]",
                            "getLastLoginOptionForLoggedInUser",
                            "ContactDataRepository"
                        )
                        action(loginOptionType, actualUserIdentifierToCheck)
                    } else {
                        action(LoginOptionType.UNKNOWN, actualUserIdentifierToCheck)
                    }
                } else {
                    action(LoginOptionType.UNKNOWN, actualUserIdentifierToCheck)
                }
            }
        }
    }

    /**
     * Clears the option by writing an empty string, which reads back as an unparsable value and
     * therefore as UNKNOWN at the Gson step above.
     */
    fun removeLastLoginOption(
        userIdentifier: KsUserIdentifier?,
        action: ((Boolean) -> Unit)? = null
    ) {
        setUserDataAsync(userIdentifier, "KsStoreLastLoginOption", "") {
            debug(
                "Remove LAST_LOGIN_OPTION_OF_USER_HASH_KEY request was ${if (it) "successful" else "unsuccessful"}",
                "removeLastLoginOption",
                "ContactDataRepository"
            )
            action?.invoke(it)
        }
    }

    /**
     * Records who logged in last as a hash rather than the identifier itself. The value goes into
     * a single global entry, so each save overwrites the previous user.
     */
    fun saveLastLoggedInContactData(userIdentifier: KsUserIdentifier?, action: ((Boolean) -> Unit)? = null) {
        debug(
            "userIdentifier = [$userIdentifier], action = [$action]",
            "saveLastLoggedInContactData",
            "ContactDataRepository"
        )

        if (userIdentifier == null) {
            debug("userIdentifier was null", "saveLastLoggedInContactData", "ContactDataRepository")
            action?.invoke(false)
            return
        }

        // The hashed text is the resolved identifier string. getLastLoggedInContactData must
        // resolve candidates the same way, so switching the tenant flag between a save and a
        // lookup makes the stored hash match no one.
        val concatString = (if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) userIdentifier
        else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userIdentifier.userId)).toString()
        // An unavailable digest algorithm leaves the hash empty
        val hashString = try {
            MessageDigest.getInstance("SHA-256")
        } catch (ex: Exception) {
            null
        }?.let { digest ->
            digest.update(concatString.toByteArray())
            // Base64.DEFAULT output ends with a line break. Matching still works because the
            // lookup encodes its hashes with the same flag and compares strings exactly.
            Base64.encodeToString(digest.digest(), Base64.DEFAULT)
        } ?: ""

        setDataEntry("KsStoreLastLoggedInUserHashKey", hashString, action)

        // The analytics user id is set as soon as the write is started, whatever its later
        // outcome, because setDataEntry returns before completing.
        val analytics = AnalyticsLogger()
        analytics.setUserId(userIdentifier.userId)
    }

    /**
     * Reads the global hash and returns the first list entry whose recomputed hash equals it.
     * Action receives null when the read fails, when the list is empty, or when no entry matches.
     */
    fun getLastLoggedInContactData(
        userIdentifiersList: List<KsUserIdentifier>,
        action: (KsUserIdentifier?) -> Unit
    ) {
        debug(
            "userIdentifiersList = [$userIdentifiersList], action = [$action]",
            "getLastLoggedInContactData",
            "ContactDataRepository"
        )

        getDataEntry("KsStoreLastLoggedInUserHashKey") {
            if (it != null) {
                debug("Found value is [$it]", "getLastLoggedInContactData", "ContactDataRepository")
                // find stops at the first match, so duplicate identifiers in the list resolve to
                // the earliest one.
                val lastUser =
                    userIdentifiersList.find { uid ->
                        val effectiveUserIdentifier =
                            (if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) uid
                            else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, uid.userId))
                                .toString()
                        val digest = try {
                            MessageDigest.getInstance("SHA-256")
                        } catch (ex: Exception) {
                            // Without a digest the hash counts as empty
                            return@find "" == it
                        }
                        digest.update(effectiveUserIdentifier.toByteArray())
                        val hash = Base64.encodeToString(digest.digest(), Base64.DEFAULT)
                        hash == it
                    }
                action(lastUser)
            } else {
                // getDataEntry only passes null from its error path, so this branch covers both a
                // missing entry and a failed read.
                debug("value was null", "getLoggedInContactData", "ContactDataRepository")
                action(null)
            }
        }
    }

    /** [onStored] runs once the core has the signature (on the main thread), or at once when there is no user. */
    fun setSignatureInfo(sigInfo: SignatureState, onStored: () -> Unit = {}) {
        val user = ContactDataHandler.instance.getLoggedInUser()
        // With no logged-in user nothing is stored, only the error log.
        if (user == null) {
            error(
                "Failed to get user data entry [encryption=${Encryption.ENCRYPTED}, key=KsStoreLoggedInUserSignatureKey_]",
                "setSignaturInfo",
                "ContactDataRepository"
            )
            onStored()
        } else {
            // The signature state is turned into bytes and then Base64 text, stored under a
            // per-user key. getSignatureInfo reverses these steps with
            // SignatureState.deserializer.
            val bytes = sigInfo.serializeSignatureInfo()
            val data = Base64.encodeToString(bytes, Base64.DEFAULT)
            setUserDataAsync(
                user.userIdentifier,
                "KsStoreLoggedInUserSignatureKey_", data
            ) { result ->
                debug("isSaved = $result", "setSignaturInfo", "ContactDataRepository")
                // The save result is only logged, so onStored runs on the main thread whether the
                // write succeeded or not.
                launchMainThread { onStored() }
            }
        }
    }

    /**
     * There are three outcomes. With no logged-in user the listener gets an empty SignatureState()
     * rather than null. A missing or empty value gives null, and a decoded state that fails
     * isValidSignature also gives null.
     */
    fun getSignatureInfo(signatureInfoListener: (SignatureState?) -> Unit) {
        val user = ContactDataHandler.instance.getLoggedInUser()
        if (user == null) {
            error("Failed to get LoggedInUser", "getSignatureInfo", "ContactDataRepository")
            signatureInfoListener.invoke(SignatureState())
            return
        }

        getUserDataAsync(
            user.userIdentifier,
            "KsStoreLoggedInUserSignatureKey_"
        ) { value ->
            if (value.hasContent()) {
                // The log reports 0 when value is null.
                debug(
                    "Received GetDataEntryResultEvent event with value length: [${value?.length ?: 0}]",
                    "getSignatureInfo",
                    "ContactDataRepository"
                )
                val bytes = Base64.decode(value, Base64.DEFAULT)
                val sigInfo = SignatureState.deserializer.fromBytes(bytes)
                if (sigInfo.isValidSignature()) {
                    signatureInfoListener.invoke(sigInfo)
                } else {
                    verbose("Nothing found in ContactInfo.", "getSignatureInfo", "ContactDataRepository")
                    signatureInfoListener.invoke(null)
                }
            } else {
                error("value is null", "getSignatureInfo", "ContactDataRepository")
                signatureInfoListener.invoke(null)
            }
        }
    }

    /**
     * Writes a global, not per-user, entry through AstService. Action gets true from onComplete
     * and false from onError, and a null action is allowed.
     */
    private fun setDataEntry(
        key: String,
        value: String,
        action: ((Boolean) -> Unit)?
    ) {
        debug("key = [$key], value = [$value], action = [$action]", "setDataEntry", "ContactDataRepository")

        AstService.instance.setDataEntryAsync(key, value, object : ActionCallback {
            override fun onComplete() {
                debug("Operation successful", "setDataEntry | onSuccess", "ContactDataRepository")
                action?.invoke(true)
            }

            override fun onError(errorType: ErrorType?, errorDescription: String, errorCode: Int) {
                error(
                    "errorType = [$errorType], errorDescription = [$errorDescription], errorCode = [$errorCode]",
                    "setDataEntry | onFailure",
                    "ContactDataRepository"
                )
                action?.invoke(false)
            }
        })
    }

    /**
     * Public reader for global entries. Both failure kinds end as action(null), so callers cannot
     * tell a missing key from a service error.
     */
    fun getDataEntry(
        key: String,
        action: (String?) -> Unit
    ) {
        debug("key = [$key], action = [$action]", "getDataEntry", "ContactDataRepository")
        AstService.instance.getDataEntryAsync(key, object : TextCallback {
            override fun onTextReceived(value: String) {
                debug("Data is found", "getDataEntry | onSuccess", "ContactDataRepository")
                action(value)
            }

            override fun onError(errorType: ErrorType?, errorDescription: String, errorCode: Int) {
                warn(
                    "key = [$key], errorType = [$errorType], errorDescription = [$errorDescription], errorCode = [$errorCode]",
                    "getDataEntry | onFailure",
                    "ContactDataRepository"
                )
                action(null)
            }
        })
    }

    /**
     * Decoding runs in two stages. First the Base64 bytes are read as UTF-8 JSON, and if Gson
     * throws, the same bytes are tried as a Java-serialized object.
     */
    private fun deserialize(contactMetaString: String): ContactInfo? {
        verbose("De-serializing the contact info", "deserialize", "ContactMetaData")
        // Decoded once, outside both tries, so the fallback reuses the same bytes.
        val decoded = Base64.decode(contactMetaString, Base64.DEFAULT)
        return try {
            // Kotlin's String(ByteArray) reads UTF-8, matching the toByteArray() in
            // serializeContact.
            String(decoded).let {
                var user: ContactInfo? = null
                try {
                    val type = object : TypeToken<ContactInfo>() {}.type
                    user = gson.fromJson(it, type)
                } catch (ex: Exception) {
                    // Rethrowing sends every Gson failure to the outer catch, which is where the
                    // fallback lives.
                    throw ex
                }
                // A parse that succeeds but yields null, such as the JSON text null, returns null
                // here without trying the fallback.
                user
            }
        } catch (e: Exception) {
            error(
                "Gson converting failed contact info failed via Json. Exception: ${e.message}",
                "deserialize",
                "ContactDataRepository"
            )
            // Fall back to Java deserialization of the stored bytes
            try {
                val bis = ByteArrayInputStream(decoded)
                val ois = ObjectInputStream(bis)
                // The object that is read is returned only if it is a ContactInfo. Any other class
                // gives null.
                val embeddedDocument = ois.readObject()
                if (embeddedDocument is ContactInfo) {
                    embeddedDocument
                } else {
                    null
                }
            } catch (ex: Exception) {
                error(
                    "De-serializing the contact info failed. Exception : ${e.message}",
                    "deserialize",
                    "ContactDataRepository"
                )
                null
            }
        }
    }

    /**
     * Produces JSON bytes only, so contacts saved through this class always take the JSON path
     * when read back.
     */
    private fun serializeContact(contactMetaData: ContactInfo): ByteArray {
        verbose("Serializing the contact info $contactMetaData", "serialize", "ContactMetaData")
        val json: String = Gson().toJson(contactMetaData)
        return json.toByteArray()
    }

    /**
     * Wraps the IV and encrypted pin into one JSON model stored under a per-user key. Action
     * always gets exactly one call: false when the model cannot be turned into JSON, otherwise the
     * result of the write.
     */
    fun saveFingerPrintToContact(
        userIdentifier: KsUserIdentifier?,
        encryptedPin: String,
        initializationVector: String,
        action: (Boolean) -> Unit
    ) {
        debug("userIdentifier = [$userIdentifier]", "setFingerPrintToContact", "ContactDataRepository")

        val modelString = BiometricDataModelEntity(initializationVector, encryptedPin).toJson()

        if (modelString != null) {
            setUserDataAsync(
                userIdentifier,
                "KsFingerPrintEnabledUserDataModelKey",
                modelString
            ) {
                debug(if (it) "Saved " else "Failed ", "saveFingerPrintToContact", "ContactDataRepository")
                action.invoke(it)
            }
        } else {
            debug("Failed biometric data model string is null", "saveFingerPrintToContact", "ContactDataRepository")
            action.invoke(false)
        }
    }

    /**
     * Clears the biometric entry by writing an empty string. After a successful write with a
     * non-null identifier, the shared-preferences fingerprint flag is removed too. Action gets the
     * write result either way.
     */
    fun removeFingerPrintToContact(
        userIdentifier: KsUserIdentifier?,
        action: ((Boolean) -> Unit)?
    ) {
        debug("userIdentifier = [$userIdentifier]", "removeFingerPrintToContact", "ContactDataRepository")

        setUserDataAsync(
            userIdentifier,
            "KsFingerPrintEnabledUserDataModelKey",
            ""
        ) {
            debug(
                "Remove FINGERPRINT_ENABLED_USER_KEY request was ${if (it) "successful" else "unsuccessful"}",
                "removeFingerPrintToContact",
                "ContactDataRepository"
            )
            if (it && userIdentifier != null) {
                KsSharedPreferences.instance.removeFingerprintForUser(userIdentifier)
            }
            action?.invoke(it)
        }
    }

    /**
     * Sends a ClearIamTokenCacheEvent through the master controller and suspends for the reply.
     * Success means only that a result event came back (non-null); the event's contents are not
     * inspected.
     */
    fun removeAutoLoginDataForUserIdentifier(userIdentifier: KsUserIdentifier, action: (Boolean) -> Unit) {
        launchCoroutine {
            val event = ClearIamTokenCacheEvent(userIdentifier)
            val iamTokenCacheEvent =
                UiMasterController.instance.sendEvent<ClearIamTokenCacheResultEvent>(event)
            action.invoke(iamTokenCacheEvent != null)
        }
    }

    /** The user has logged in: the handler loads their contact, and they are stored as the last logged-in user. */
    fun setLoggedInUser(userIdentifier: KsUserIdentifier?, action: ((Boolean) -> Unit)? = null) {
        // The handler is updated first, then the last-user hash is saved. Action reflects only the
        // hash write.
        ContactDataHandler.instance.setLoggedInUser(userIdentifier)
        saveLastLoggedInContactData(userIdentifier, action)
    }

    /**
     * Same operation as removeAutoLoginDataForUserIdentifier under another name.
     */
    fun clearAccessToken(userIdentifier: KsUserIdentifier, action: (Boolean) -> Unit) =
        removeAutoLoginDataForUserIdentifier(userIdentifier, action)

    /**
     * Same lookup as getLastLoggedInContactData: the "active" user is the one whose hash was saved
     * last.
     */
    fun findActiveUser(userIdentifiersList: List<KsUserIdentifier>, action: (KsUserIdentifier?) -> Unit) =
        getLastLoggedInContactData(userIdentifiersList, action)
}
