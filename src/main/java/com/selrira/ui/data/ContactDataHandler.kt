/*
 * Tracks the logged-in user, the active and pending contacts, the selected contacts and the list
 * of activated user identifiers. The logged-in user loads lazily. Reading loggedInUser while it is
 * null blocks on a coroutine that gets the identifier from MasterControllerEventManager. It then
 * looks for a stored contact through ContactDataRepository, and falls back to metadata from the
 * event manager or to a bare ContactInfo. Each stored user passes through handleLoggedInUser,
 * which replaces loggedInUser, records the identifier as activated, saves the contact and invokes
 * the registered callback. As an EventFilter, metadata update events for the logged-in user feed
 * that same path.
 */
package com.selrira.ui.data

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.displayName
import com.selrira.ui.utils.extensions.validateIdentifier
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isNotEmpty
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.utilities.LazyInitializationHolder
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation as WrappedContinuation
import com.selrira.wrapper.events.ContactIdentifier
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking

class ContactDataHandler : EventFilter {

    var activeContact: BaseContactWrapper? = null
        @JvmName("activeContactValue") get

    /**
     * Public, and nulled in this class only by clearPendingContact.
     */
    var pendingContact: BaseContactWrapper? = null

    // Read by other classes as a property: a read loads the user, as getLoggedInUser() does.
    var loggedInUser: PersonContactWrapper? = null
        @JvmName("loggedInUserValue") get() {
            // A load starts only when nothing is cached and BackStackManager.instance.enabled is
            // true. Otherwise the cached value is returned, and it may stay null.
            if ((field === null) && BackStackManager.instance.enabled) {
                debug(
                    "loggedInUser was null , getting contact details via information event.",
                    "getLoggedInUser",
                    "ContactDataHandler"
                )
                // The reading thread is blocked until the lookup resolves. A null result leaves
                // field null, so the next read tries again.
                field = getLoggedInUserWithLoggedInUserEvent()
            }
            return field
        }
        /**
         * Written only by this getter, handleLoggedInUser and clearLoggedInUser.
         */
        private set
    /**
     * Invoked by handleLoggedInUser each time a user is stored, until clearLoggedInUserCallback
     * removes it.
     */
    private var loggedInUserCallback: ((PersonContactWrapper) -> Unit)? = null
    /**
     * Used only by getUserLookupKey, and only when token-based activation is on.
     */
    private var userName: String? = null
    /**
     * setSelectedContacts replaces this reference with the caller's list, and getSelectedContacts
     * can append to it, so both sides see the same list.
     */
    private var selectedContacts: MutableList<BaseContactWrapper> = mutableListOf()

    //Users which were activated successfully
    private var activatedUserIdentifiersList: MutableList<KsUserIdentifier> = mutableListOf()

    fun clearLoggedInUserCallback() {
        loggedInUserCallback = null
    }

    /**
     * Turns the callback-based lookups into one suspending result. It gives null when the event
     * manager has no result or the userId is blank. It gives the stored contact when its member
     * has a display name. Otherwise it gives event-manager metadata or a ContactInfo built only
     * from userId and tenantId.
     */
    private suspend fun getLoggedInUserData(): ContactInfo? = suspendCoroutine { safeContinuation ->
        val continuation = WrappedContinuation<ContactInfo?>(safeContinuation)

        // The whole lookup runs on an IO coroutine, and the caller stays suspended until one of
        // the resume calls below fires.
        launchIO {
            //Try to retrieve the logged-in user via the event manager
            val info = MasterControllerEventManager.getLoggedInUserResult()

            if (info === null) {
                continuation.resume(null)
                return@launchIO
            }

            // Kept as a lambda so that both the no-contact and the nameless-contact branches of
            // the repository callback can start the same IO fetch.
            val actionFetchFromMC = {
                launchIO {

                    val loggedInUserIdentifier = KsUserIdentifier(info.userIdentifier)

                    val retrievedFromDb = MasterControllerEventManager.getContactMetaDataById(loggedInUserIdentifier)

                    // Only metadata found by the event manager is stored as the logged-in user
                    // here. The bare fallback below is just returned, and the property getter then
                    // wraps it.
                    retrievedFromDb?.let { contactInfo ->
                        handleLoggedInUser(contactInfo)
                    }

                    val contact = if (retrievedFromDb === null) {
                        ContactInfo(
                            info.userIdentifier.userId,
                            info.userIdentifier.tenantId,
                            "",
                            null,
                            null
                        )
                    } else {
                        retrievedFromDb
                    }
                    continuation.resume(contact)
                }
            }

            // hasContent accepts the nullable userId, so a missing identifier or an empty userId
            // ends the lookup with null.
            if (info.userIdentifier?.userId.hasContent()) {
                ContactDataRepository().getLoggedInContactData(userIdentifier = KsUserIdentifier(info.userIdentifier)) { contact ->

                    contact?.let { contactWrapper ->
                        debug("Got loggedinuser as [$contactWrapper]", "getLoggedInUserData", "ContactDataHandler")
                        // The stored contact counts as usable only if it has a member whose
                        // displayName has content. A contact with no member or an empty name is
                        // fetched again from the event manager.
                        var gotContactName: String? = null
                        contactWrapper.member?.let {
                            gotContactName = it.displayName
                        }

                        if (gotContactName.hasContent()) {
                            handleLoggedInUser(contactWrapper)
                            continuation.resume(contactWrapper)
                        } else actionFetchFromMC() //Contact name anormal, we will fetch user
                    } ?: run {
                        debug(
                            "User is not found in database, it will be searched in contact list...",
                            "getLoggedInUserData",
                            "ContactDataHandler"
                        )
                        actionFetchFromMC() //no user found
                    }
                }
            } else {
                continuation.resume(null)
            }
        }
    }

    /**
     * Does the same lookup as the suspending overload but returns nothing, so the result is
     * visible only through loggedInUser and the callback. wasValid stays false both for a null
     * identifier and when validateIdentifier returns null, and both cases reach the warning at the
     * end.
     */
    private fun getLoggedInUserData(userIdentifier: KsUserIdentifier?) {
        debug("Called for userIdentifier = [$userIdentifier]", "getLoggedInUserData", "ContactDataHandler")
        var wasValid = false

        userIdentifier?.let {

            validateIdentifier(userIdentifier)?.let { validUserIdentifier ->
                wasValid = true

                debug("Searching user [$userIdentifier]", "getLoggedInUserData", "ContactDataHandler")

                val actionFetchFromMC = {
                    launchIO {
                        // When the event manager has no metadata, only an error is logged and
                        // loggedInUser keeps its previous value.
                        MasterControllerEventManager.getContactMetaDataById(userIdentifier)?.also { contactMetaData ->
                            debug("Saving contactMetaData = [$contactMetaData]", "getLoggedInUserData", "ContactDataHandler")
                            handleLoggedInUser(contactMetaData)
                        } ?: run {
                            error("contactMetaData was null for $userIdentifier", "getLoggedInUserData", "ContactDataHandler")
                        }
                    }
                }

                // The repository is queried with the identifier returned by validateIdentifier.
                ContactDataRepository().getLoggedInContactData(userIdentifier = validUserIdentifier) { contact ->

                    contact?.let { contactWrapper ->
                        debug("Got loggedinuser as [$contactWrapper]", "getLoggedInUserData", "ContactDataHandler")
                        var gotContactName: String? = null
                        contactWrapper.member?.let {
                            gotContactName = it.displayName
                        }

                        if (gotContactName.hasContent()) handleLoggedInUser(contactWrapper)
                        else actionFetchFromMC() //Contact name anormal, we will fetch user
                    } ?: run {
                        debug(
                            "User is not found in database, it will be searched in contact list...",
                            "getLoggedInUserData",
                            "ContactDataHandler"
                        )
                        actionFetchFromMC() //no user found
                    }
                }
            }
        }

        if (!wasValid) {
            warn("userIdentifier was null", "getLoggedInUserData", "ContactDataHandler")
        }
    }

    /**
     * Uses runBlocking, so the caller's thread (here, whoever reads loggedInUser) waits for the IO
     * lookup. A found ContactInfo is wrapped with an empty list, and nothing is stored by this
     * method itself.
     */
    private fun getLoggedInUserWithLoggedInUserEvent(): PersonContactWrapper? {
        debug("Called", "getLoggedInUserWithLoggedInUserEvent", "ContactDataHandler")

        val contactInfo: ContactInfo? = runBlocking {
            getLoggedInUserData()
        }
        var wrapper: PersonContactWrapper? = null

        contactInfo?.let {
            wrapper = PersonContactWrapper(it, mutableListOf())
        }

        if (wrapper === null) debug("Result not found: returning null", "getLoggedInUserWithInformationEvent", "ContactDataHandler")
        return wrapper
    }

    /**
     * With token-based activation and a user name, the key joins them: userName "user1" and
     * tenantId "t1" give "user1@t1". Every other case uses the identifier's toString. When no user
     * is loaded, that toString on null yields the text "null". Each read of loggedInUser here goes
     * through its getter and may start the blocking load.
     */
    private fun getUserLookupKey(): String {
        return if (KsAppConfigManager.entityInstance.isTokenBasedActivation) {
            loggedInUser?.userIdentifier?.let {
                (userName?.let { "$userName@${loggedInUser?.userIdentifier?.tenantId}" })
                    ?: loggedInUser?.userIdentifier.toString()
            } ?: loggedInUser?.userIdentifier.toString()
        } else {
            loggedInUser?.userIdentifier.toString()
        }
    }

    /**
     * The order is: replace the user, mark its identifier activated, persist the contact, then
     * notify. A callback therefore sees an already stored and activated user. It runs on whichever
     * thread calls it, often an IO coroutine or a repository callback.
     */
    private fun handleLoggedInUser(contactInfo: ContactInfo) {
        loggedInUser = PersonContactWrapper(contactInfo, mutableListOf())
        addActivatedUser(contactInfo.userIdentifier)
        ContactDataRepository().saveLoggedInContactData(contactInfo)
        var wasCallbackCalled = false
        loggedInUser?.also { personContactWrapper ->
            debug(
                "Contact found as = [$contactInfo]\n\nloggedInUser will be [${personContactWrapper.ecoId}-${personContactWrapper.userId}=${personContactWrapper.title}]",
                "getLoggedInUserData | call",
                "ContactDataHandler"
            )
            // With no callback registered, the warning below is logged even though the user was
            // stored and saved.
            loggedInUserCallback?.also {
                it.invoke(personContactWrapper)
                wasCallbackCalled = true
            }
        }

        if (!wasCallbackCalled) {
            warn("Contact was null", "getLoggedInUserData | call", "ContactDataHandler")
        }
    }

    /**
     * Returns at once; the lookup and any resulting update of loggedInUser happen later on an IO
     * coroutine.
     */
    fun setLoggedInUser(userIdentifier: KsUserIdentifier?) {
        launchIO {
            debug("Called with userIdentifier = [$userIdentifier]", "setLoggedInUser", "ContactDataHandler")
            getLoggedInUserData(userIdentifier)
        }
    }

    fun setLoggedInUserCallback(action: ((personContactWrapper: PersonContactWrapper) -> Unit)) {
        loggedInUserCallback = action
    }

    fun setUserName(userName: String) {
        this.userName = userName
    }

    fun setSelectedContacts(selectedContacts: MutableList<BaseContactWrapper>) {
        this.selectedContacts = selectedContacts
    }

    /**
     * Returns true for every ContactMetaDataUpdateEvent, whether or not it concerns the logged-in
     * user, and false for any other event. Only an update whose ecoId and userId both match the
     * current user replaces it.
     */
    override fun accept(
        abstractService: AbstractService,
        event: EventFrameworkEvent
    ): Boolean {

        if (event is ContactMetaDataUpdateEvent) {
            val contactInfo = ContactInfo(event.contact)

            debug(
                "UserIsModifiedUpdate on [${contactInfo.ecoId}-${contactInfo.userId}]",
                "onMasterControllerEventReceived",
                "ContactDataHandler"
            )

            // This read goes through the loggedInUser getter, so it can block on a load when
            // nothing is cached.
            if (loggedInUser === null) return true

            if (contactInfo.ecoId == loggedInUser?.ecoId && contactInfo.userId == loggedInUser?.userId) {
                debug(
                    "Current contact = [$loggedInUser] details will be changed as [$contactInfo]",
                    "onMasterControllerEventReceived",
                    "ContactDataHandler"
                )

                // An update without an icon would drop the current one. The icon is taken from the
                // stored contact of the logged-in user before saving. This runs on IO, so the save
                // happens after this method has returned.
                if (!contactInfo.displayIcon.isNotEmpty()) {
                    launchIO {
                        val info = MasterControllerEventManager.getLoggedInUserResult()
                        // When the event manager has no usable identifier, the update is stored
                        // without looking for a previous icon.
                        if (info !== null && info.userIdentifier?.userId.hasContent()) {
                            ContactDataRepository().getLoggedInContactData(userIdentifier = KsUserIdentifier(info.userIdentifier)) { contact ->
                                contact?.displayIcon?.also {
                                    contactInfo.displayIcon = it
                                }
                                handleLoggedInUser(contactInfo)
                            }
                        } else {
                            handleLoggedInUser(contactInfo)
                        }
                    }
                } else {
                    handleLoggedInUser(contactInfo)
                }
            }
            return true
        }

        return false
    }

    /**
     * Keeps the caller's list itself; later adds and removes in this class change that same list.
     */
    fun setActivatedUsers(activatedUserIdentifiersList: MutableList<KsUserIdentifier>) {
        debug(
            "Activated users = [${activatedUserIdentifiersList.joinToString()}], count = [${activatedUserIdentifiersList.size}]",
            "setActivatedUsersList",
            "ContactDataHandler"
        )
        this.activatedUserIdentifiersList = activatedUserIdentifiersList
    }

    /**
     * Returns the live backing list, typed as read-only. Callers that iterate while users are
     * added should copy it first.
     */
    fun getActivatedUsers(): List<KsUserIdentifier> = activatedUserIdentifiersList

    /**
     * Duplicates are detected with equals, so adding an identifier already present only logs a
     * warning, and a null identifier is ignored. Example: with [A] stored, adding A leaves [A],
     * and adding B gives [A, B].
     */
    fun addActivatedUser(userIdentifier: KsUserIdentifier?) {
        if (userIdentifier != null) {
            val userAlreadyAdded =
                activatedUserIdentifiersList.firstOrNull { it == userIdentifier }

            if (userAlreadyAdded == null) {
                debug(
                    "[$userAlreadyAdded] will be added into the list of activated users",
                    "addActivatedUserFromList",
                    "ContactDataHandler"
                )
                activatedUserIdentifiersList.add(userIdentifier)
            } else {
                warn(
                    "[$userAlreadyAdded] was already in the list of activated users!",
                    "addActivatedUserFromList",
                    "ContactDataHandler"
                )
            }
        } else {
            warn("userIdentifier was null", "addActivatedUserFromList", "ContactDataHandler")
        }
    }

    /**
     * Builds details for a snapshot of the activated identifiers, requested in userId order. Each
     * repository callback adds one entry, found or artificial. When the count reaches the snapshot
     * size, the list is sorted by fullName and passed on once. Example: three identifiers call
     * onUserListReady after the third callback. This relies on every callback firing exactly once.
     */
    fun getActivatedUsersListWithDetails(onUserListReady: (proxiesInfoWrapperList: List<ContactInfo>) -> Unit) {
        val tempList = mutableListOf<ContactInfo>()

        val proxies = getActivatedUsers().toList()

        val repository = ContactDataRepository()

        debug("Got contacts size [${proxies.size}]", "getInformations", "SwitchAccountFragment")

        if (proxies.isNotEmpty()) {

            proxies.sortedWith { o1, o2 ->
                compareValues(o1.userId, o2.userId)
            }.forEachIndexed { _, userIdentifier ->

                repository.getLoggedInContactData(userIdentifier = userIdentifier) { contact ->

                    var wasAdded = false
                    contact?.also { contactWrapper ->
                        debug("Contact found [$contactWrapper]", "getInformations", "SwitchAccountFragment")
                        tempList.add(contactWrapper)
                        wasAdded = true
                    }

                    if (!wasAdded) {
                        debug(
                            "Contact not found, doing fallback with artifical one[$userIdentifier]",
                            "getInformations",
                            "SwitchAccountFragment"
                        )

                        // The fallback entry carries only userId and tenantId, with an empty third
                        // field and nulls, so the user still appears in the list.
                        val artificialContact = ContactInfo(
                            userIdentifier.userId,
                            userIdentifier.tenantId,
                            "",
                            null,
                            null
                        )

                        tempList.add(artificialContact)
                    }
                    if (tempList.size == proxies.size) {
                        debug("Refreshing recyclerview of users", "getInformations", "SwitchAccountFragment")

                        // Only lists with two or more entries are sorted by fullName; the
                        // callbacks can finish in any order, so without this sort the output order
                        // would follow callback timing.
                        if (tempList.size > 1) {
                            tempList.sortWith { o1, o2 ->
                                compareValues(o1.fullName, o2.fullName)
                            }
                        }
                        onUserListReady(tempList)
                    }
                }
            }

        } else {
            // With no activated users, the listener is called at once with an empty list.
            onUserListReady(tempList)
        }
    }

    fun getLoggedInUser(): PersonContactWrapper? {
        return loggedInUser
    }

    /**
     * Each entry becomes an ecoId and userId pair, in the order of the stored list.
     */
    fun getSelectedContactIdentifiers(): List<ContactIdentifier> {
        return selectedContacts.map {
            ContactIdentifier(it.ecoId, it.userId)
        }.toMutableList()
    }

    /**
     * With addMySelf true and a logged-in user present, the user is appended to the stored list
     * rather than to a copy, so it stays there for later calls and later readers.
     */
    fun getSelectedContacts(addMySelf: Boolean = false): MutableList<BaseContactWrapper> {
        loggedInUser?.also { contact ->
            if (addMySelf) {
                debug(
                    "Adding own contact to selectedContacts list = [$loggedInUser]",
                    "getSelectedContacts",
                    "ContactDataHandler"
                )
                selectedContacts.add(contact)
            }
        }
        return selectedContacts
    }

    /**
     * A non-empty username is returned as is, or as "name@tenant" when ConfigManager requires a
     * tenant id: "user1" with tenant "t1" gives "user1@t1". An empty username, a missing attribute
     * entity or a missing user falls back to getUserLookupKey.
     */
    fun getLoggedInUserName(): String? {
        return this.getLoggedInUser()?.getStaticAttributeEntity()?.username?.let { it ->
            var username: String? = it
            if (!it.hasContent()) {
                username = this.getUserLookupKey()
            } else if (ConfigManager.instance.isTenantIdRequired()) {
                username = "$it@${this.loggedInUser?.userIdentifier?.tenantId}"
            }
            username
        } ?: this.getUserLookupKey()
    }

    /**
     * True only when a user is loaded and has an identifier; the read may itself start the
     * blocking load.
     */
    fun hasLoggedInUser() = (getLoggedInUser()?.userIdentifier !== null)

    fun clearActiveContact() {
        activeContact = null
    }

    fun clearPendingContact() {
        pendingContact = null
    }

    /**
     * Removal uses equals. The callback gets true for any non-null identifier, even one that was
     * not in the list, and false for null. The warning is logged whenever no callback was given as
     * well as for null.
     */
    fun removeActivatedUserFromList(
        userIdentifier: KsUserIdentifier?,
        onResult: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        var wasProcessed = false
        userIdentifier?.also {
            debug("Removing [$it]", "removeActivatedUserFromList", "ContactDataHandler")
            activatedUserIdentifiersList.remove(it)
            onResult?.also { callback ->
                callback.invoke(true)
                wasProcessed = true
            }
        }
        if (!wasProcessed) {
            warn("userIdentifier was null", "removeActivatedUserFromList", "ContactDataHandler")
            onResult?.invoke(false)
        }
    }

    // The forms other classes call these members by.
    fun getActiveContact() = activeContact

    fun removeActivatedUser(userIdentifier: KsUserIdentifier?, onResult: ((isSuccess: Boolean) -> Unit)? = null) =
        removeActivatedUserFromList(userIdentifier, onResult)

    fun updateUserName(userName: String) = setUserName(userName)

    /**
     * Each read builds a new mutable list, so changing it does not affect the selected contacts.
     */
    val selectedContactIdentifiers: MutableList<ContactIdentifier>
        @JvmName("selectedContactIdentifiersValue") get() = getSelectedContactIdentifiers().toMutableList()

    val loggedInUserName: String?
        @JvmName("loggedInUserNameValue") get() = getLoggedInUserName()

    val activatedUsers: List<KsUserIdentifier>
        @JvmName("activatedUsersValue") get() = getActivatedUsers()

    /**
     * Once cleared, the next read of loggedInUser reloads the user when
     * BackStackManager.instance.enabled is true.
     */
    fun clearLoggedInUser() {
        debug("Clearing logged in user", "clearLoggedInUser", "ContactDataHandler")
        loggedInUser = null
    }

    /**
     * The holder receives the constructor reference, and building the instance runs the init block
     * below, which registers it with ScpContactManager.
     */
    companion object : LazyInitializationHolder<ContactDataHandler>(::ContactDataHandler)

    /**
     * Registers this handler for service events as soon as it is constructed, so metadata updates
     * reach accept.
     */
    init {
        debug("ScpContactManager observer added", "init", "ContactDataHandler")
        ScpContactManager.instance.addServiceObserver(this)
    }
}
