/*
 * Base screen for one contact's details, driven by ids that callers must set through the setters
 * before getContactDetails runs. getContactDetails reuses the logged-in user from
 * ContactDataHandler when both ids match, and otherwise fetches the contact asynchronously.
 * triggerCallbacksWithContact then passes the contact to the subclass hooks, optionally loads full
 * details in a coroutine, and can show only Person-category list memberships. While the fragment
 * is resumed it is registered as a service observer, and accept re-runs the whole lookup for
 * contact, list and attribute events.
 */
package com.selrira.ui.screen.contacts.info.single

import android.os.Bundle
import com.selrira.ui.api.ast.callback.ContactCallback
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.base.ContactSnapshot
import com.selrira.ui.wrappers.contacts.base.KsListCategory
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.launchInScope
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import com.selrira.wrapper.events.ServiceAttributesRemovedEvent

/**
 * Subclasses supply the display hooks and the three switches; the EventFilter contract is met
 * through accept.
 */
abstract class ContactInfoBaseFragment : BaseFragment(), EventFilter {

    /**
     * All three ids stay null until the setters are called; serviceVersionUUID may remain null and
     * is passed to the fetch as it is.
     */
    private var userId: String? = null
    private var ecoId: String? = null
    private var serviceVersionUUID: String? = null

    /**
     * When true, only memberships whose category is Person reach displayListDetails.
     */
    abstract fun shouldFilterMembership(): Boolean

    abstract fun displayContactData(contactData: ContactSnapshot)

    /**
     * When true, the full contact details are loaded after handleContact has run.
     */
    abstract fun shouldRequestContactDetails(): Boolean

    /**
     * Receives null when the async fetch reports an error.
     */
    abstract fun handleContact(contact: BaseContactWrapper?)

    abstract fun onContactDetailsShown()

    abstract fun displayListDetails(listDetails: List<ContactListDetails>)

    /**
     * Called on the caller's thread just before the background detail load starts.
     */
    abstract fun showLoadingIndicator()

    override fun onResume() {
        super.onResume()
        setupToolbar()
        // Paired with removeServiceObserver in onPause, so events arrive only between resume and
        // pause.
        ScpContactManager.getInstance().addServiceObserver(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    open fun getContactDetails() {
        debug(this, "Called ecoId = $ecoId, userId = $userId serviceUUID = $serviceVersionUUID")
        // isNullOrBlank also rejects empty or whitespace-only ids, so nothing is fetched for them.
        if (ecoId.isNullOrBlank() || userId.isNullOrBlank()) {
            error(this, "ecoId = [$ecoId] or userId = [$userId] was null ")
        } else {
            val contactDataHandler = ContactDataHandler.getInstance()
            val loggedInContact = contactDataHandler.loggedInUser
            // Any mismatch forces a fetch; for example, the same ecoId with a different userId
            // still goes to getContactByIdAsync.
            if (loggedInContact == null || loggedInContact.ecoId != ecoId || loggedInContact.userId != userId) {
                ScpContactManager.getInstance()
                        .getContactByIdAsync(ecoId!!, userId!!, serviceVersionUUID, object : ContactCallback {
                            override fun onContactSelected(contactMetaData: BaseContactWrapper) {
                                debug(this, "Called")
                                triggerCallbacksWithContact(contactMetaData)
                            }

                            override fun onError(type: ErrorType?, errorDescription: String, errorCode: Int) {
                                warn(this, "errorType = [ $type], errorDescription = [$errorDescription], errorCode = [$errorCode]")
                                // On error the subclass gets null, and neither detail loading nor
                                // membership filtering happens.
                                handleContact(null)
                            }
                        })
            } else {
                debug(this, "LoggedInContact details are matched with existing data, reusing the existing logged in contact data")
                triggerCallbacksWithContact(loggedInContact)
            }
        }
    }

    private fun triggerCallbacksWithContact(contactMetaData: BaseContactWrapper) {
        debug(this, "Contact received $contactMetaData\nshouldFilterMembership = ${shouldFilterMembership()}\n" +
                "shouldRequestContactDetails = [${shouldRequestContactDetails()}]")
        // Order matters: handleContact runs first, then the detail request, then membership
        // filtering.
        handleContact(contactMetaData)
        if (shouldRequestContactDetails()) {
            requestContactDetails(contactMetaData)
        }
        if (shouldFilterMembership()) {
            // A null listMembership skips displayListDetails, but an empty filtered list is still
            // passed on.
            contactMetaData.listMembership?.filter {
                it.category == KsListCategory.Person
            }?.let {
                displayListDetails(it)
            }
        }
    }

    private fun requestContactDetails(baseSingleContactWrapper: BaseContactWrapper?) {
        verbose(this, "Called with $baseSingleContactWrapper")

        if (baseSingleContactWrapper == null) {
            error(this, "current baseContactWrapper was null")
            if (navigator != null) {
                navigator?.navigateUp()
            }
        } else {
            // ServiceVersionNode contacts skip detail loading entirely, so no loading indicator is
            // shown for them.
            if (baseSingleContactWrapper !is ServiceVersionNode){

                showLoadingIndicator()
                // The lookup runs in a coroutine, and every UI change is posted through
                // runOnUiThread.
                launchInScope(block = {
                    var gotContactDetails = false
                    val contactData = MasterControllerEventManager.getContactDetails(baseSingleContactWrapper.contactMetaData)

                    contactData?.let {
                        // The returned details count only if both userId and ecoId match the
                        // requested contact.
                        if (it.userId == baseSingleContactWrapper.userId && it.ecoId == baseSingleContactWrapper.ecoId) {
                            debug(this, "GetContactDetailsResultEvent received for the contact : ($it)")
                            runOnUiThread {
                                displayContactData(it)
                                onContactDetailsShown()
                            }
                            gotContactDetails = true
                            debug(this, "contactData = [$it]")
                        } else {
                            // The received details belong to a different contact, so leave this screen
                            if (navigator != null) {
                                runOnUiThread {
                                    navigator?.navigateUp()
                                }
                                // The flag is set only when a navigator exists; without one, the
                                // code falls through to the error log below.
                                gotContactDetails = true
                            }
                        }
                    }
                    if (!gotContactDetails) {
                        error(this, "contactData was null")
                        if (navigator != null) {
                            runOnUiThread {
                                navigator?.navigateUp()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns true only for the six listed event types. It checks for null but not blank ids, so
     * blank ids still reach getContactDetails, which just logs an error.
     */
    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        debug(this,"Called update = ${event::class.simpleName ?: ""}")

        when (event) {
            is ContactAffiliationsAddEvent,
            is ContactAffiliationsRemoveEvent,
            is ListUpdateEvent,
            is ServiceAttributesModifiedEvent,
            is ServiceAttributesRemovedEvent,
            is ContactMetaDataUpdateEvent -> {
                if (ecoId != null && userId != null) {
                    getContactDetails()
                }
                return true
            }
            else -> return false
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops event delivery once the fragment pauses.
        ScpContactManager.getInstance().removeServiceObserver(this)
    }

    /**
     * These setters must be called before getContactDetails or accept can trigger any lookup.
     */
    fun setEcoId(ecoId: String) {
        this.ecoId = ecoId
    }

    fun setServiceVersionUUID(serviceVersionUUID: String) {
        this.serviceVersionUUID = serviceVersionUUID
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

}
