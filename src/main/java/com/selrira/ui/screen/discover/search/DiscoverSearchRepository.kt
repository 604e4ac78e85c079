/*
 * Looks up services that match a search text for the app's configured language. It hands them back
 * as a one-shot Flow computed on the IO dispatcher, leaving out person-facing and anonymous
 * service versions.
 */
package com.selrira.ui.screen.discover.search

import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.models.types.CommunicationType
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.orEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Locale

class DiscoverSearchRepository {

    /**
     * Parses the default localization of the app config as a language code and a
     * country code joined with `-`, `_` or `,`; falls back to the device locale.
     */
    private val searchLocale: Locale = try {
        // For "en-US" the split gives ["en", "US"] and Locale("en", "US"); a value with no
        // separator yields one element, so it[1] throws and the device locale is used.
        KsAppConfigManager.instance.appConfigEntity.defaultLocalization.split("[-,_]".toRegex()).let {
            Locale(it[0], it[1])
        }
    } catch (e: Exception) {
        Locale.getDefault()
    }

    fun searchService(query: String): Flow<List<BaseContactWrapper>> {
        debug(this, "query = [$query]", "searchService", "DiscoverSearchRepository")
        // Emits one list: an empty list for a query without content, otherwise the manager's
        // matches minus ServiceVersionNode entries typed Service2Person or Anonymous2Service. Only
        // the locale's language, e.g. "en", is passed to the manager.
        return flow {
            emit(
                if (!query.hasContent()) {
                    mutableListOf()
                } else {
                    MasterControllerEventManager.getServicesBySearchQuery(
                            searchLocale.language,
                            query
                    )?.filterNot {
                        it is ServiceVersionNode && listOf(
                                CommunicationType.Service2Person,
                                CommunicationType.Anonymous2Service
                        ).contains(it.communicationType)
                    }?.toList().orEmpty()
                }
            )
        }.flowOn(Dispatchers.IO)
    }
}
