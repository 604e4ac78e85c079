package com.selrira.ui.utils.extensions

import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.chat.base.ChatLaunchHelper
import com.selrira.ui.utils.app2app.App2AppUtils
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceExternalAppNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchScoped

fun BaseContactWrapper.onServiceClick(activity: BaseActivity) {
    // Nothing happens unless a user is logged in and the activity is ready. The logged-in user
    // supplies the chat's own identifier.
    this.runIfLoggedIn { loggedInUser: PersonContactWrapper ->
        activity.runWhenBaseActivityReady {
            when(this@onServiceClick) {
                is ServiceChatNode -> {
                    ChatLaunchHelper.launchChat(
                        baseActivity = activity,
                        ownUserIdentifier = loggedInUser.userIdentifier,
                        ecoID = this.ecoId,
                        userId = this.userId,
                        chatUUID = this.conversationId,
                        providerId = this.serviceProviderUUID,
                        serviceId = this.serviceVersionUUID,
                        intentRequestCode = 2645,
                        isSendQRRequest = true
                    )
                }
                is ServiceTWVNode -> {
                    // A null openUrl is skipped without any log. Only a non-null URL without
                    // content reaches the warning.
                    this.openUrl?.let { openURL ->
                        if (openURL.hasContent()) {
                            activity.startTVVWithURL(activity, openURL, this.title, leftIcon = false, this.serviceVersionUUID)
                        } else {
                            warn("openURL was null or empty", "onServiceClick", "ContactWrapperExt")
                        }
                    }
                }
                is ServiceExternalAppNode -> {
                    debug("ServiceExtAppNode item clicked", "onServiceClick", "ContactWrapperExt")
                    if(this.appUri.hasContent()) {
                        App2AppUtils.startApp2AppWithExternalAppService(
                            sourceActivity = activity,
                            appUri = this.appUri,
                            playStoreLink = this.playStoreLinkAndroid,
                            clientId = this.clientId,
                            redirectUri = this.redirectUri,
                            scope = this.scope,
                            appPackagenameAndroid = this.appPackagenameAndroid
                        )
                    } else {
                        error("appUri is null or empty, it is mandatory for this type of service", methodName = "onServiceClick", className = "ContactWrapperExt")
                    }
                    // This runs whether or not the external app was started, so the service
                    // version update is sent even when appUri has no content.
                    launchScoped {
                        MasterControllerEventManager.updateServiceVersionUpdate(serviceId = this@onServiceClick.serviceVersionUUID)
                    }
                }
                else -> {
                    // Plain contacts that are not one of the service node types end here.
                    error("Contact was no instance of ServiceNode:(${this@onServiceClick})", methodName = "onServiceClick", className = "ContactWrapperExt")
                }
            }
        }
    }
}

fun BaseContactWrapper.openMiniAppWithQR(activity: BaseActivity, path: String?, query: String?) {
    this.runIfLoggedIn {
        activity.runWhenBaseActivityReady {
            // Only ServiceTWVNode is handled. Any other wrapper type does nothing and logs
            // nothing.
            when(this@openMiniAppWithQR) {
                is ServiceTWVNode -> {
                    this.openUrl?.let { openURL ->
                        if (openURL.hasContent()) {
                            // Parts are joined with no separators added, and a null part becomes
                            // "". For example, "base" + "/x" + "?y=1" gives "base/x?y=1".
                            activity.startTVVWithURL(activity,
                                "$openURL${path ?: ""}${query ?: ""}",
                                this.title,
                                leftIcon = false,
                                this.serviceVersionUUID)
                        } else {
                            warn("openURL was null or empty", "onServiceClick", "ContactWrapperExt")
                        }
                    }
                }
            }
        }
    }
}
