/*
 * Shows the start screen as a web page, passes web SDK commands to a KsWebStartScreen, and tells
 * that screen when services or conversations change. onAttach builds the fragment's own arguments
 * from the first tenant's start screen URL and a title flag. onCreate creates the KsWebStartScreen
 * and registers the fragment with both managers, and onDestroy removes it again. accept reacts to
 * service-attribute and conversation-metadata events by starting a fetch on an IO coroutine. The
 * fetched data is turned into request models on the main thread and handed to the web start
 * screen.
 */
package com.selrira.ui.screen.webview.startscreen

import android.content.Context
import android.os.Bundle
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.screen.webview.base.KsBaseWebEventHandlerFragment
import com.selrira.ui.screen.webview.webappsdk.webstartevent.WebStartEventHandler
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.webview.listeners.WebViewResult
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.GroupConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.PersonConversationWrapper
import com.selrira.ui.wrappers.conversations.service.ServiceChatConversationWrapper
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.uihelper.extensions.bundleToString
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.webappsdk.KsWebStartScreen
import com.selrira.webappsdk.model.ActivityChangeModel
import com.selrira.webappsdk.model.ServiceChange
import com.selrira.webappsdk.model.UpdatedActivitiesRequestList
import com.selrira.webappsdk.model.UpdatedServiceRequestList
import com.selrira.wrapper.events.ConversationMetaDataUpdateEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import app.ui.res.R
import app.di.MenuIds
import java.net.URLDecoder

/**
 * A Webview fragment for start screen
 */
internal class StartScreenWebViewFragment : KsBaseWebEventHandlerFragment(), EventFilter {

    /**
     * Created in onCreate and null before that. Every use goes through a safe call, so commands or
     * updates that arrive earlier are dropped.
     */
    private var webStartScreen: KsWebStartScreen? = null

    /**
     * Only logs the bundle. The URL and title flag set in onAttach are not read here.
     */
    override fun applyArguments(args: Bundle) {
        debug("args = [${bundleToString(args)}]", "onArgumentsReceived", "KsStartScreenWebViewFragment")
    }

    override fun handleWebViewAction(action: WebViewResult) {
        when (action) {
            is WebViewResult.WebSdkCommandReceived -> {
                // The decoded text is used only for the log. The still-encoded command is what
                // gets passed to loadUrl.
                val decodedCommand: String = URLDecoder.decode(action.command, "UTF-8")
                debug("Called with command [$decodedCommand]", "onWebActionReceived", "KsStartScreenWebViewFragment")
                webStartScreen?.loadUrl(action.command)
            }
            else -> { /* do nothing */
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = Bundle()
        // The URL is null when there is no first tenant or it has no web start screen settings,
        // and null is then stored under this key.
        args.putString("NAVIGATOR_ARG_WEBVIEW_URL", KsAppConfigManager.getEntityInstance().firstTenant()?.webStartScreenSettings?.url)
        args.putBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_TITLE", true)

        // A new Bundle is built on every attach, so any arguments the caller set are replaced.
        arguments = args
    }

    /**
     * Returns true once a fetch has been launched, before it finishes. A
     * ServiceAttributesModifiedEvent with an empty ecoId or userId falls through and returns
     * false. A ConversationMetaDataUpdateEvent is always taken, and every other event returns
     * false.
     */
    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        when (event) {
            is ServiceAttributesModifiedEvent -> {
                if (event.ecoId.hasContent() && event.userId.hasContent()) {
                    launchIO {
                        // This lookup runs on the IO coroutine. Its result is copied into a
                        // mutable list and then passed to invokeServiceUpdateForWeb on the main
                        // thread.
                        val serviceList = ScpContactManager.getInstance().getServiceContactList(event.ecoId, event.userId)
                        debug("Fetched service list ==>$serviceList with ecoId=> ${event.ecoId} and userId => ${event.userId}", "onMasterControllerEventReceived", "KsStartScreenWebViewFragment")
                        launchMainThread {
                            invokeServiceUpdateForWeb(serviceList.toMutableList())
                        }
                    }
                    return true
                }
            }
            is ConversationMetaDataUpdateEvent -> {
                debug("Calling getConversationList() because of ConversationIsModifiedUpdate event.", "onMasterControllerEventReceived", "KsStartScreenWebViewFragment")
                // Only the conversation id is passed here. The full conversation list is fetched
                // and filtered inside getConversationList.
                getConversationList(event.conversationId)
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event handler is built from the hosting activity and this fragment.
        webStartScreen = KsWebStartScreen(WebStartEventHandler(baseActivity, this))

        // Each add here is matched by a removal in onDestroy. An add without a matching removal
        // would keep the fragment registered after it is destroyed.
        ScpConversationsManager.getInstance().addServiceObserver(this)
        ScpContactManager.getInstance().addServiceObserver(this)

    }

    /**
     * Adds nothing to the base class behaviour.
     */
    override fun onStateChanged(value: Boolean) {
        super.onStateChanged(value)
    }

    override fun onDestroy() {
        super.onDestroy()
        ScpConversationsManager.getInstance().removeServiceObserver(this)
        ScpContactManager.getInstance().removeServiceObserver(this)
    }

    /**
     * The back button is hidden on the first page, the close button is hidden, and the options
     * menu is disabled.
     */
    override fun showBackButtonOnFirstPage() = false

    override var showCloseButton = false

    override fun isOptionsMenuEnabled() = false

    override fun getOptionsMenuResId() = MenuIds.ks_settings_screen_menu


    /**
     * Fetches all conversations on an IO coroutine and keeps those whose conversationId equals the
     * given id. For example, with three conversations and one match, a one-element list goes to
     * invokeActivityUpdateForWeb on the main thread. If nothing matches, an empty list is still
     * sent.
     */
    private fun getConversationList(conversationId: String) {
        launchIO {
            val conversationList = ScpConversationsManager.getInstance().fetchConversations()
            info("Wrapped conversations size: ${conversationList.size}", "getConversationList | call", "KsStartScreenWebViewFragment")
            val filteredWrappers = arrayListOf<BaseConversationWrapper>()
            conversationList.forEach { baseConversationWrapper: BaseConversationWrapper ->
                if (baseConversationWrapper.conversationId == conversationId) {
                    filteredWrappers.add(baseConversationWrapper)
                }
            }
            debug("filtered conversations size: ${filteredWrappers.size}", "getConversationList | call", "KsStartScreenWebViewFragment")
            launchMainThread {
                invokeActivityUpdateForWeb(filteredWrappers)
            }
        }
    }

    /**
     * Each person, group or service-chat wrapper becomes an ActivityChangeModel holding its
     * conversation id (an empty string when null) and an empty second value. Other wrapper types
     * are skipped, and the request is sent even when it is empty.
     */
    private fun invokeActivityUpdateForWeb(filteredList: MutableList<BaseConversationWrapper>) {
        val activityChangeModels = arrayListOf<ActivityChangeModel>()
        filteredList.forEach { baseConversationWrapper: BaseConversationWrapper ->
            when (baseConversationWrapper) {
                is PersonConversationWrapper -> {
                    activityChangeModels.add(ActivityChangeModel(baseConversationWrapper.conversationId.orEmpty(), ""))
                }
                is GroupConversationWrapper -> {
                    activityChangeModels.add(ActivityChangeModel(baseConversationWrapper.conversationId.orEmpty(), ""))
                }
                is ServiceChatConversationWrapper -> {
                    activityChangeModels.add(ActivityChangeModel(baseConversationWrapper.conversationId.orEmpty(), ""))
                }
            }
        }
        val request = UpdatedActivitiesRequestList(activityChangeModels)
        webStartScreen?.onActivityUpdated(request)
        debug("onActivityUpdated event called with data => $request", "invokeActivityUpdateForWeb", "KsStartScreenWebViewFragment")
    }

    /**
     * Only ServiceChatNode and ServiceTWVNode entries become ServiceChange pairs of provider eco
     * id and version UUID string, and other contacts are skipped. A null list sends nothing. An
     * empty list, or one with no service nodes, still sends an empty request.
     */
    private fun invokeServiceUpdateForWeb(serviceList: MutableList<BaseContactWrapper>?) {
        val serviceChanges = arrayListOf<ServiceChange>()
        serviceList?.let {
            it.forEach { baseContactWrapper ->
                when (baseContactWrapper) {
                    is ServiceChatNode -> {
                        serviceChanges.add(ServiceChange(baseContactWrapper.serviceProviderEcoId, baseContactWrapper.serviceVersionUUID.toString()))
                    }
                    is ServiceTWVNode -> {
                        serviceChanges.add(ServiceChange(baseContactWrapper.serviceProviderEcoId, baseContactWrapper.serviceVersionUUID.toString()))
                    }
                }
            }
            val updatedServiceRequest = UpdatedServiceRequestList(serviceChanges)
            webStartScreen?.onServiceUpdated(updatedServiceRequest)
            debug("onServiceUpdated event called with data => $updatedServiceRequest", "invokeServiceUpdateForWeb", "KsStartScreenWebViewFragment")
        }
    }


}
