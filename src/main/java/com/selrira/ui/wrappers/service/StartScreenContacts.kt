package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

// The start screen's service lists as BaseActivity reads and fills them: views of the contact
// manager's cache entries and fetches.

var ScpContactManager.recentlyUsedContacts: List<BaseContactWrapper>?
    get() = getCachedRecentlyUsedServices()
    set(value) = saveRecentlyUsedServices(value.orEmpty().toMutableList())

var ScpContactManager.recommendedContacts: List<BaseContactWrapper>?
    get() = getCachedRecommendedServices()
    set(value) = saveRecommendedServices(value.orEmpty().toMutableList())

var ScpContactManager.informationContacts: List<SelriraSliderViewPageModel.ServiceInfo>?
    get() = getCachedInformationServices()
    set(value) = saveInformationServices(value.orEmpty().toMutableList())

suspend fun ScpContactManager.fetchRecentlyUsedContacts(): List<BaseContactWrapper> = getRecentlyUsedServices()

suspend fun ScpContactManager.fetchRecommendedContacts(): List<BaseContactWrapper> = getRecommendedServices()

fun ScpContactManager.isContactListLoaded(): Boolean = hasContacts()

suspend fun ScpContactManager.markServiceAsRecentlyUsed(serviceVersionUuid: String) =
    MasterControllerEventManager.updateServiceVersionUpdate(serviceVersionUuid)
