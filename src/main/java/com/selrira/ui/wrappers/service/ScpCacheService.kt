/*
 * Keeps a small in-memory LRU cache of lists for contacts, conversations and three service lists,
 * each under a fixed string key. Save methods put a list under its key. Typed getters read it back
 * and return null when the key is absent, evicted or holds something other than a MutableList.
 * restart drops the contact and conversation entries and sets both fetch-request states to
 * Unknown, leaving the service entries in place.
 */
package com.selrira.ui.wrappers.service

import android.util.LruCache
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel as SliderViewPageModel
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState

open abstract class ScpCacheService : AbstractService() {

    /**
     * Android LruCache counts each entry as size 1 by default, so the cache holds at most five
     * entries. The five keys below fit exactly, and any extra key stored through putCachedValue
     * evicts the least recently used entry.
     */
    private val cacheSize = 5

    val contactsKey = "contact"
    val conversationsKey = "chat"

    private val recentlyUsedKey = "recently_used_services"
    private val recommendedKey = "recommended_services"

    private val informationKey = "information_services"

    /**
     * Cache holding the information about the objects
     */
    val cache: LruCache<String, Any?> = LruCache<String, Any?>(cacheSize)

    private fun clearContactsCache() {
        // The null check only decides whether to log, since remove on a missing key returns null
        // and changes nothing.
        if (this.cache.get(contactsKey) != null) {
            debug("Clearing contacts cache", "clearContactsCache", "ScpManager")
            this.cache.remove(contactsKey)
        }
    }

    private fun clearConversationsCache() {
        if (this.cache.get(conversationsKey) != null) {
            debug("Clearing conversations cache", "clearContactsCache", "ScpManager")
            this.cache.remove(conversationsKey)
        }
    }

    /**
     * Restart the service
     */
    override fun restart() {
        debug("Called", "resetService", "ScpManager")

        //Remove the cache
        this.clearContactsCache()
        this.clearConversationsCache()

        // Both fetch-request states are reset only after the two cache entries are gone. The
        // recently used, recommended and information entries are not touched.
        StateManager.getInstance().setState(AppState.ScpConversationFetchRequest, ActionState.Unknown)
        StateManager.getInstance().setState(AppState.ScpContactFetchRequest, ActionState.Unknown)
    }

    /**
     * Get a Cached Object Or null
     */
    open fun getCachedValue(which: String): Any? {
        // LruCache.get marks a found entry as most recently used, so reading it also protects it
        // from the next eviction.
        return this.cache.get(which)
    }

    /**
     * Get the contacts cached
     */
    open fun getCachedContacts(): MutableList<BaseContactWrapper>? {
        val contacts = getCachedValue(this.contactsKey)

        // Only the outer type is checked, because element types are erased at run time. A list
        // holding other objects passes here and fails only when an element is used. A missing or
        // evicted key gives null, and the log then shows size 0.
        val list = if (contacts is MutableList<*>)
            contacts as MutableList<BaseContactWrapper>
        else
            null

        debug("Called with size = [" + (list?.count() ?: 0) + "]","getCachedContacts", "ScpManager")
        return list
    }

    /**
     * Get the cached conversations
     */
    open fun getCachedConversations(): MutableList<BaseConversationWrapper>? {
        val chat = getCachedValue(this.conversationsKey)

        val list = if (chat is MutableList<*>)
            chat as MutableList<BaseConversationWrapper>
        else
            null

        debug("Called with size = [" + (list?.count() ?: 0) + "]", "getCachedConversations", "ScpManager")
        return list
    }

    /**
     * Get the cached information services
     */
    internal open fun getCachedInformationServices(): MutableList<SliderViewPageModel.ServiceInfo>? {
        val info = getCachedValue(this.informationKey)

        val list = if (info is MutableList<*>)
            info as MutableList<SliderViewPageModel.ServiceInfo>
        else
            null

        debug("Called with size = [" + (list?.count() ?: 0) + "]", "getCachedInformationServices", "ScpManager")
        return list
    }

    /**
     * Get the recently used services
     */
    open fun getCachedRecentlyUsedServices(): MutableList<BaseContactWrapper>? {
        val recentlyUsed = getCachedValue(this.recentlyUsedKey)

        val list = if (recentlyUsed is MutableList<*>)
            recentlyUsed as MutableList<BaseContactWrapper>
        else
            null

        debug("Called with size = [" + (list?.count() ?: 0) + "]", "getCachedRecentlyUsedServices", "ScpManager")
        return list
    }

    /**
     * Get the recommended services
     */
    open fun getCachedRecommendedServices(): MutableList<BaseContactWrapper>? {
        val recommended = getCachedValue(this.recommendedKey)

        val list = if (recommended is MutableList<*>)
            recommended as MutableList<BaseContactWrapper>
        else
            null

        debug("Called with size = [" + (list?.count() ?: 0) + "]", "getCachedRecommendedServices", "ScpManager")
        return list
    }

    /**
     * Put an object in the cache, returning the previous one or null
     */
    open fun putCachedValue(which: String, any: Any): Any? {
        // LruCache.put throws on a null key; the value is non-null by type. Storing a sixth key
        // pushes out the least recently read or written entry.
        return this.cache.put(which, any)
    }

    /**
     * Save contacts cache
     */
    fun MutableList<BaseContactWrapper>.saveContactsCache(): MutableList<BaseContactWrapper> {
        // The receiver list itself is cached, not a copy, so later changes to the returned list
        // show up in getCachedContacts.
        debug("Called with size = [" + this.count() + "]","saveContactsCache", "ScpManager")
        putCachedValue(contactsKey, this)
        return this
    }

    /**
     * Save conversations cache
     */
    fun MutableList<BaseConversationWrapper>.saveConversationsCache(): MutableList<BaseConversationWrapper> {
        debug("Called with size = [" + this.count() + "]", "saveConversationsCache", "ScpManager")
        putCachedValue(conversationsKey, this)
        return this
    }

    /**
     * JvmName is needed because the default getter name getCachedContacts would clash on the JVM
     * with the function of the same name.
     */
    val cachedContacts: MutableList<BaseContactWrapper>?
        @JvmName("cachedContacts") get() = getCachedContacts()

    val cachedConversations: MutableList<BaseConversationWrapper>?
        @JvmName("cachedConversations") get() = getCachedConversations()

    /**
     * MutableList and List both erase to java.util.List, so without the rename this and the
     * extension saveContactsCache would share one JVM signature. The input is copied first, so the
     * caller's list is not the cached one, but the returned list is.
     */
    @JvmName("saveContactsList")
    fun saveContactsCache(contacts: List<BaseContactWrapper>): MutableList<BaseContactWrapper> =
        contacts.toMutableList().saveContactsCache()

    @JvmName("saveConversationsList")
    fun saveConversationsCache(conversations: List<BaseConversationWrapper>): MutableList<BaseConversationWrapper> =
        conversations.toMutableList().saveConversationsCache()

    /**
     * Save the information of the services
     */
    internal fun saveInformationServices(infoServices: List<SliderViewPageModel.ServiceInfo>) {
        debug("Called with size = [" + infoServices.count() + "]", "saveInformationServices", "ScpManager")
        // A copy is stored, so later changes to infoServices do not reach the cache.
        this.putCachedValue(this.informationKey, infoServices.toMutableList())
    }

    /**
     * Save the recently used Services
     */
    fun saveRecentlyUsedServices(recentlyUsed: List<BaseContactWrapper>) {
        debug("Called with size = [" + recentlyUsed.count() + "]", "saveRecentlyUsedServices", "ScpManager")
        this.putCachedValue(this.recentlyUsedKey, recentlyUsed.toMutableList())
    }

    /**
     * Save the recommended Services
     */
    fun saveRecommendedServices(recommended: List<BaseContactWrapper>) {
        debug("Called with size = [" + recommended.count() + "]", "saveRecommendedServices", "ScpManager")
        this.putCachedValue(this.recommendedKey, recommended.toMutableList())
    }
}
