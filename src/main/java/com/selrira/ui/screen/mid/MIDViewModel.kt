/*
 * Builds the MID menu for a logged-in user and publishes it through menuItemsLiveData.
 * populateMenu fills slots in the shared MIDModelRepository in order (the user header from
 * streamed contact data, then settings, info and logout) and only then posts the list.
 */
package com.selrira.ui.screen.mid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrira.mpower.app.R
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.mid.adapter.model.LogoutSectionHeader
import com.selrira.ui.screen.mid.adapter.model.MIDItemTag
import com.selrira.ui.screen.mid.adapter.model.MIDModel
import com.selrira.ui.screen.mid.adapter.model.MIDModelRepository
import com.selrira.ui.screen.mid.adapter.model.MIDUserSectionHeader
import com.selrira.ui.screen.mid.adapter.model.SectionHeader
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.uihelper.extensions.isNotEmpty
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class MIDViewModel(
    private val configManager: ConfigManager,
    private val repository: MIDModelRepository
) : ViewModel() {
    private val menuItems = MutableLiveData<List<MIDModel>>()
    val menuItemsLiveData: LiveData<List<MIDModel>>
        get() = menuItems

    /**
     * Runs only through runIfLoggedIn's block; the coroutine lives in viewModelScope and is
     * cancelled when the ViewModel is cleared.
     */
    fun populateMenu() {
        runIfLoggedIn { loggedInUser ->
            viewModelScope.launch {
                // collect suspends until this flow completes, so the settings, info and logout
                // slots and the final post below run only after that. Each non-null emission
                // overwrites the USER slot; a null one is only logged.
                ContactDataRepository().getLoggedInContactData(this,loggedInUser.userIdentifier)
                    .collect { info ->
                        info?.let { user ->
                            repository.replaceItem(
                                MIDItemTag.USER,
                                MIDUserSectionHeader(
                                    avatar = if(user.displayIcon.isNotEmpty()) user.displayIcon else null,
                                    userNameLastname = user.fullName,
                                    userAndTenantId = ContactDataHandler.getInstance().loggedInUserName.orEmpty(),
                                )
                            )
                        } ?: this.debug("LoggedInUser is null", "MIDViewModel", "MIDFragment")
                    }

                // Settings is dropped only when settings are disabled and token-based activation
                // is on; any other combination keeps a settings header. Once removed, later
                // replaceItem calls for SETTINGS find no slot and change nothing.
                if (!(configManager.isSettingsEnabled()) && KsAppConfigManager.getEntityInstance().isTokenBasedActivation) {
                    repository.removeItem(MIDItemTag.SETTINGS)
                } else {
                    repository.replaceItem(
                        MIDItemTag.SETTINGS,
                        SectionHeader(
                            R.drawable.ic_mid_settings_icon,
                            R.string.ks_ast_010a_mid_settings
                        )
                    )
                }

                repository.replaceItem(
                    MIDItemTag.INFO,
                    SectionHeader(
                        R.drawable.ic_mid_info_icon,
                        R.string.ks_ast_010a_mid_info
                    )
                )
                repository.replaceItem(
                    MIDItemTag.LOGOUT,
                    LogoutSectionHeader(R.string.ks_ast_010a_mid_logout)
                )
                // Posts the repository's own mutable list object, not a copy, so observers receive
                // the same instance on each call.
                menuItems.value = repository.items
            }
        }
    }
}
