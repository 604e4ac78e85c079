/*
 * Connects a web page's data requests and clicks to the app's contacts, conversations and chat
 * screens. The page calls the WebDataListener overrides. Each list request suspends, fetches
 * contacts or conversations inside launchIo and hands them to the top-level loaders or to
 * prepareChatData. Those call back into continueBannerListData or continueOperatorPartnerList to
 * build BannerData and ServiceData, then resume the caller. The type strings written into those
 * models, such as chat, chat_service and twv, are the values the click handlers later switch on to
 * open a chat or a web page.
 */
package com.selrira.ui.screen.webview.webappsdk.webstartevent

import android.util.Base64
import contacts.filter.ContactFilter
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.chat.base.ChatLaunchHelper
import com.selrira.ui.screen.webview.webappsdk.WebAppScreenListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.GroupConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.PersonConversationWrapper
import com.selrira.ui.wrappers.conversations.service.ServiceChatConversationWrapper
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.uihelper.extensions.containsHtmlTags
import com.selrira.uihelper.extensions.launchIo
import com.selrira.uihelper.extensions.launchMain
import com.selrira.uihelper.extensions.toSpanned
import com.selrira.webappsdk.callbacks.WebDataListener
import com.selrira.webappsdk.kwebtonative.WebToNativeBase
import com.selrira.webappsdk.model.ActivityData
import com.selrira.webappsdk.model.ActivityList
import com.selrira.webappsdk.model.BannerData
import com.selrira.webappsdk.model.BannerList
import com.selrira.webappsdk.model.ServiceData
import com.selrira.webappsdk.model.ServiceList
import com.selrira.webappsdk.model.UpdatedActivities
import com.selrira.webappsdk.model.UpdatedActivitiesRequestList
import com.selrira.webappsdk.model.UpdatedServiceRequestList
import com.selrira.webappsdk.model.UpdatedServices
import com.selrira.webappsdk.model2.IdentityModel
import java.net.URLDecoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The activity serves for action checks and as the host of chat launches. The listener opens web
 * pages, closes the screen and receives native commands.
 */
class WebStartEventHandler(private val activity: BaseActivity,private val listener:WebAppScreenListener) :WebDataListener {

    /**
     * Upper bound on entries in the activity list built by prepareChatData; getUpdatedActivityData
     * does not apply it.
     */
    private val chatLimit =4

    /**
     * Turns avatar bytes into a data URL string for the page, always labelled image/jpeg whatever
     * the bytes are. Null bytes give an empty string. NO_WRAP keeps the Base64 text free of line
     * breaks. Example: the bytes 0x61 0x62 0x63 encode to YWJj, giving
     * data:image/jpeg;base64,YWJj.
     */
    private suspend fun encodeAvatar(img: ByteArray?): String {
        if (img == null) {
            debug(this, "Testing 5 returning Base64 Img", "getBase64Img", "WebStartEventHandler")
            return ""
        }
        val encodedImage = Base64.encodeToString(img, Base64.NO_WRAP)
        debug(this, "Testing 5 returning Base64 Img", "getBase64Img", "WebStartEventHandler")

        return "data:image/jpeg;base64,$encodedImage"
    }


    // Builds the activity data for a single conversation
    private suspend fun getChatData(wrapper: BaseConversationWrapper): ActivityData? {
        // Each supported wrapper type encodes its contact's avatar and goes through buildChatData.
        // Person and group chats pass an empty threadId, while service chats pass null. Any other
        // wrapper type yields null, which prepareChatData and getUpdatedActivityData skip.
        return when (wrapper) {
            is PersonConversationWrapper -> {
                val imgString = encodeAvatar(wrapper.contact?.avatar)
                buildChatData(wrapper, imgString, "")
            }
            is ServiceChatConversationWrapper -> {
                val imgString = encodeAvatar(wrapper.contact?.avatar)
                buildChatData(wrapper, imgString, null)
            }
            is GroupConversationWrapper -> {
                val imgString = encodeAvatar(wrapper.contact?.avatar)
                buildChatData(wrapper, imgString, "")
            }
            else -> null
        }
    }

    // Helper function to format the chat data
    private fun buildChatData(wrapper: BaseConversationWrapper, imgString: String, threadId: String?): ActivityData {
        val messageText = normalizeMessageText(wrapper.lastMessage?.message?.messageText)
        val conversationId = wrapper.conversationId
        val description = wrapper.contact?.title
        val title = wrapper.contact?.title
        // Only the timestamp's time value is sent, as text.
        val lastMessageTime = wrapper.lastMessage?.timestamp?.time.toString()

        // The ActivityData title and url both receive the contact title held in the local
        // description and title, while its description receives the normalized last message text.
        // userId is always empty. type is chat_service only for ServiceChatConversationWrapper and
        // chat otherwise, and openActivityDetail switches on these two values.
        return ActivityData(
            description = messageText,
            conversationId = conversationId,
            threadId = threadId,
            title = description,
            imgBase64 = imgString,
            userId = "",
            url = title,
            type = if (wrapper is ServiceChatConversationWrapper) "chat_service" else "chat",
            lastMessageTime = lastMessageTime
        )
    }

    // Normalizing the message text (check for HTML tags, remove newlines, etc.)
    private fun normalizeMessageText(messageText: String?): String {
        // Text that the containsHtmlTags check accepts goes through toSpanned first; both branches
        // then become plain text through toString. Line breaks are removed, not replaced by
        // spaces, and outer whitespace is trimmed, so plain " Hi\nthere " becomes "Hithere".
        val result = if (messageText.containsHtmlTags()) {
            messageText?.toSpanned()
        } else {
            messageText
        }
        return result.toString().replace("\n", "").trim()
    }

    // Method to get ServiceData for different contact types
    private suspend fun getServiceContactData(contact: BaseContactWrapper): ServiceData? {
        // Only ServiceChatNode and ServiceTWVNode produce data. Other contacts return null and are
        // dropped by continueOperatorPartnerList and getUpdatedServiceData.
        return when (contact) {
            is ServiceChatNode -> {
                debug(this, "type Service Node", "getServiceContactData", "WebStartEventHandler")
                // For a chat service, ecoId and serviceEcoId both carry the provider's eco id,
                // conversationId carries the node's own ecoId and url is empty. The type
                // chat_service is what onServiceItemClicked matches to look the service up and
                // open its chat.
                ServiceData(
                    description = contact.description,
                    ecoId = contact.serviceProviderEcoId,
                    serviceVersionUUID = contact.serviceVersionUUID.toString(),
                    name = contact.name.toString(),
                    imgBase64 = encodeAvatar(contact.avatar),
                    url = "",
                    title = contact.title,
                    type = "chat_service",
                    category = contact.category.type,
                    conversationId = contact.ecoId,
                    userId = contact.userId,
                    serviceEcoId = contact.serviceProviderEcoId,
                    serviceProviderUserId = contact.serviceProviderUserId,
                    serviceProviderUUID = contact.serviceProviderUUID,
                    name1 = contact.name,
                    priority = contact.priority.toString()
                )
            }

            is ServiceTWVNode -> {
                debug(this, "type ServiceTWVNode", "getServiceContactData", "WebStartEventHandler")
                // For a TWV service, ecoId and conversationId both carry the node's own ecoId, url
                // is the openUrl text and active holds the service type. The type twv makes
                // onServiceItemClicked open url as a web page.
                ServiceData(
                    description = contact.description,
                    ecoId = contact.ecoId,
                    serviceVersionUUID = contact.serviceVersionUUID.toString(),
                    name = contact.name.toString(),
                    imgBase64 = encodeAvatar(contact.avatar),
                    url = contact.openUrl.toString(),
                    title = contact.title,
                    type = "twv",
                    category = contact.category.type,
                    conversationId = contact.ecoId,
                    userId = contact.userId,
                    serviceEcoId = contact.serviceProviderEcoId,
                    serviceProviderUserId = contact.serviceProviderUserId,
                    serviceProviderUUID = contact.serviceProviderUUID,
                    active = contact.service?.type!!.type,
                    "",
                    "",
                    name1 = contact.name,
                    priority = contact.priority.toString(),
                    "",
                    "",
                    "",
                    ""
                )
            }
            else -> {
                debug(this, "type else", "getServiceContactData", "WebStartEventHandler")
                null
            }
        }
    }



    // Prepares the banner list data
    internal suspend fun continueBannerListData(contactList: List<BaseContactWrapper>): List<BannerData> {
        val newServices = mutableListOf<BannerData>()
        // Sorts by priority, highest first. sortedWith is stable, so equal priorities keep their
        // input order. Example: priorities 1, 5, 3 give 5, 3, 1. Every branch below adds exactly
        // one banner, so the result has the input's size in this order.
        val sortedList: List<BaseContactWrapper> = contactList.sortedWith(compareByDescending { it.priority })

        sortedList.forEach { contact ->
            when (contact) {
                is ServiceChatNode -> {
                    debug(this, "type Person2ServiceModel", "Testing 4 prepareBannerListData | call", "WebStartEventHandler")
                    // Service chat nodes become banners of type chat with an empty url;
                    // conversationId and serviceEcoId both take the provider's eco id.
                    newServices.add(
                        BannerData(
                            description = contact.description,
                            userId = contact.userId,
                            name = contact.name,
                            imgBase64 = encodeAvatar(contact.avatar),
                            url = "",
                            title = contact.title,
                            type = "chat",
                            category = contact.category.type,
                            conversationId = contact.serviceProviderEcoId,
                            conversationUserId = contact.serviceProviderUserId,
                            serviceEcoId = contact.serviceProviderEcoId,
                            serviceProviderUserId = contact.serviceProviderUserId,
                            serviceProviderUUID = contact.serviceProviderUUID,
                            titleDescription = "",
                            title1 = contact.name,
                            priority = contact.priority.toString()
                        )
                    )
                }
                is ServiceTWVNode -> {
                    debug(this, "type ServiceTWVNode", "Testing 4 prepareBannerListData | call", "WebStartEventHandler")
                    // TWV nodes get type twv, their openUrl as url and the service type in
                    // titleDescription; openBannerDetail opens the url set here.
                    newServices.add(
                        BannerData(
                            description = contact.description,
                            userId = contact.userId,
                            name = contact.name,
                            imgBase64 = encodeAvatar(contact.avatar),
                            url = contact.openUrl,
                            title = contact.title,
                            type = "twv",
                            category = contact.category.type,
                            conversationId = contact.serviceProviderEcoId,
                            conversationUserId = contact.serviceProviderUserId,
                            serviceEcoId = contact.serviceProviderEcoId,
                            serviceProviderUserId = contact.serviceProviderUserId,
                            serviceProviderUUID = contact.serviceProviderUUID,
                            titleDescription = contact.service?.type!!.type,
                            "",
                            "",
                            title1 = contact.name,
                            priority = contact.priority.toString(),
                            "",
                            "",
                            "",
                            ""
                        )
                    )
                }

                else -> {
                    // Contacts of other kinds still get a banner, with an empty type and no
                    // description.
                    debug(this, "type blank", "Testing 4 prepareBannerListData | call", "WebStartEventHandler")
                    newServices.add(
                        BannerData(
                            description = null,
                            userId = contact.userId,
                            name = contact.title,
                            imgBase64 = encodeAvatar(contact.avatar),
                            url = "",
                            title = contact.title,
                            type = ""
                        )
                    )
                }
            }
        }
        debug(this, "fina data of Banner => ${newServices}", "Testing 6 prepareBannerListData | call", "WebStartEventHandler")
        return newServices
    }


    /**
     * Converts conversations in the order given, without sorting them here, and stores the event
     * id on the result so the answer carries the request's id. Example: with six conversations
     * where the second is unsupported, the list holds data from the first, third, fourth and
     * fifth.
     */
    private suspend fun prepareChatData(
        eventId: String, conversationList: List<BaseConversationWrapper>
    ): ActivityList {
        debug(this, "sorted conversation list: ${conversationList.size}", "prepareChatData", "WebStartEventHandler")

        val newServices = mutableListOf<ActivityData>()

        // Loop through conversations and limit to 4
        for (conversation in conversationList) {
            // Checked before each conversion, so at most chatLimit entries are built and later
            // conversations are not read. Conversations rejected by getChatData do not count
            // toward the limit.
            if (newServices.size == chatLimit) break

            val chatData = getChatData(conversation)
            if (chatData != null) {
                newServices.add(chatData)
            }
        }

        // Create ActivityList and set event ID
        val activityList = ActivityList(key = "activity-history", data = newServices)
        activityList.id = eventId

        return activityList
    }

    /**
     * Shared by loadServiceList and loadPartnerList, which pass their own key. A null list gives
     * an empty ServiceList that still carries key and eventId. Contacts are sorted by priority,
     * highest first, before conversion, and unsupported ones are dropped. The declared return type
     * is IdentityModel, but the only value returned is a ServiceList.
     */
    internal suspend fun continueOperatorPartnerList(
        key: String, eventId: String, list: List<BaseContactWrapper>?
    ): IdentityModel {
        val newServices = mutableListOf<ServiceData>()

        // Sort the provided list if not null
        val sortedList = list?.sortedWith(compareByDescending { it.priority })
        debug(this, "sorted List size = ${sortedList?.size}", "prepareOperatorPartnerServiceList", "WebStartEventHandler")

        // Process each contact in the sorted list
        sortedList?.forEach { contact ->
            val serviceData = getServiceContactData(contact)
            if (serviceData != null) {
                newServices.add(serviceData)
            }
        }

        debug(this, "final partner/operator size = ${newServices.size}", "prepareOperatorPartnerServiceList", "WebStartEventHandler")

        // Create ServiceList and assign event ID
        val serviceList = ServiceList(key = key, data = newServices)
        serviceList.id = eventId

        return serviceList
    }


    /**
     * Opens a person or group conversation at its last message and does nothing when no user is
     * logged in. Person chats also need a non-empty conversationId and a messageId that is not an
     * empty string. Group chats go straight to openChatWithMessage.
     */
    private fun startChat(wrapper: BaseConversationWrapper) {

        val loggedInUser = ContactDataHandler.getInstance().loggedInUser
        if (loggedInUser == null) {
            error(
                this,
                "loggedInUserIdentifier was null",
                "startChat",
                "WebStartEventHandler"
            )
            return
        }

        when (wrapper) {
            is PersonConversationWrapper -> {
                debug(wrapper, "enter startChat with messageId : (${wrapper.lastMessage?.messageId}) and conversationId : (${wrapper.conversationId})", "startChat", "WebStartEventHandler")
                if (wrapper.conversationId.isNullOrEmpty()) {
                    debug(wrapper, "conversationId was not valid: (${wrapper.conversationId})", "startChat", "WebStartEventHandler")

                    return
                } else if (wrapper.lastMessage?.messageId.equals("", ignoreCase = true)) {
                    error(
                        wrapper,
                        "conversationWrapperInterface?.lastMessage?.messageId = ${wrapper.lastMessage?.messageId}",
                        "startChat",
                        "WebStartEventHandler"
                    )
                    return
                }

                // The last message id is sent as text together with the logged-in user's
                // identifier.
                ChatLaunchHelper.openChatWithMessage(
                    activity = activity,
                    userIdentifier = loggedInUser.userIdentifier,
                    conversationId = wrapper.conversationId,
                    messageId = wrapper.lastMessage?.messageId.toString(),
                )
            }

            is GroupConversationWrapper -> {
                ChatLaunchHelper.openChatWithMessage(
                    activity = activity,
                    userIdentifier = loggedInUser.userIdentifier,
                    conversationId = wrapper.conversationId,
                    messageId = wrapper.lastMessage?.messageId.toString(),
                )
            }
            is ServiceChatConversationWrapper -> {
            }
        }

    }

    /**
     * Opens the chat with a service node for the logged-in user and returns early when no user is
     * logged in. The node's ecoId and userId are passed as the provider's eco id and user id, and
     * both UUIDs are sent as text. Callers are loadActivityDetail, onServiceItemClicked and
     * openActivityDetail.
     */
    internal fun startServiceChat(serviceChatNode: ServiceChatNode) {
        debug(
            serviceChatNode,
            "opening chat with serviceNode = $serviceChatNode",
            "startChatWithService",
            "WebStartEventHandler"
        )

        val loggedInUserIdentifier = ContactDataHandler.getInstance().loggedInUser
        if (loggedInUserIdentifier == null) {
            error(
                serviceChatNode,
                "loggedInUserIdentifier was null",
                "startChatWithService",
                "WebStartEventHandler"
            )
            return
        }

        ChatLaunchHelper.openServiceChat(
            activity = activity,
            userIdentifier = loggedInUserIdentifier.userIdentifier,
            serviceProviderEcoId = serviceChatNode.ecoId,
            serviceProviderUserId = serviceChatNode.userId,
            conversationId = serviceChatNode.conversationId,
            serviceProviderUUIDString = serviceChatNode.serviceProviderUUID.toString(),
            serviceVersionUUIDString = serviceChatNode.serviceVersionUUID.toString(),
            requestCode = 2645,
        )
    }

    /**
     * Same flow as getServiceList, but with the Partner category and the "partners" key.
     */
    override suspend fun getPartnerList(id: String): ServiceList {
        debug(this, "eventId = [$id]", "getPartnerServiceListData", "WebStartEventHandler")

        // Bridges the launch-based fetch to this suspend function. The caller stays suspended
        // until loadPartnerList resumes cont, at most once per call.
        return suspendCoroutine { cont ->
            launchIo {
                // getAllContacts receives the partnerServices filter; loadPartnerList narrows the
                // result further to the Partner category and the highest service version.
                val contactWrapperList =
                    ScpContactManager.getInstance().getAllContacts(this, ContactFilter::partnerServices)
                debug(
                    this,
                    "getContactList size = ${contactWrapperList.size}",
                    "getPartnerServiceListData | call",
                    "WebStartEventHandler"
                )
                // this@WebStartEventHandler is passed because this inside launchIo is the
                // coroutine scope, which loadPartnerList takes for its debug calls.
                loadPartnerList(this, ScpContactManager.getInstance(), contactWrapperList, this@WebStartEventHandler, id, cont)
            }
        }
    }

    /**
     * Suspends until the launchIo block resumes cont with up to chatLimit activities built from
     * the conversation list and tagged with id. Unlike the contact lists, the conversations get no
     * category filtering or sorting before prepareChatData.
     */
    override suspend fun getActivitiesList(id: String): ActivityList {
        debug(
            this,
            "Event ID: $id",
            "getActivitiesList",
            "WebStartEventHandler"
        )

        return suspendCoroutine { cont ->
            launchIo {
                // Retrieve all wrapped conversations
                val conversations = ScpConversationsManager.getInstance().getConversationList()
                debug(
                    this,
                    "Wrapped conversations size: ${conversations.size}",
                    "getActivitiesList | call",
                    "WebStartEventHandler"
                )

                // Prepare chat data from the retrieved conversations
                val chatData = prepareChatData(id, conversations)
                debug(this, "chat data = $chatData", "getActivitiesList", "WebStartEventHandler")

                cont.resume(chatData)
            }
        }
    }

    /**
     * Follows the same flow as getPartnerList, but getAllContacts uses the operatorServices filter
     * and loadServiceList answers under the key services after keeping the Operator category.
     */
    override suspend fun getServiceList(id: String): ServiceList {
        debug(this, "eventId = [$id]", "getOperatorServiceListData", "WebStartEventHandler")

        return suspendCoroutine { cont ->
            launchIo {
                // Fetch contact list from ScpContactManager
                val contactWrapperList =
                    ScpContactManager.getInstance().getAllContacts(this, ContactFilter::operatorServices)
                debug(this, "getContactList size = ${contactWrapperList.size}", "getOperatorServiceListData | call", "WebStartEventHandler")

                // Prepare and return the service list
                loadServiceList(this, ScpContactManager.getInstance(), contactWrapperList, this@WebStartEventHandler, id, cont)
            }
        }
    }

    /**
     * Closes the web screen through the listener, but only when the activity allows an action.
     */
    override fun openAllChat() {
        debug(this, "Open conversation listing screen", "openAllChat", "WebStartEventHandler")
        if (!activity.isActionAllowed()) {
            debug(this, "action not allowed", "openAllChat", "WebStartEventHandler")
            return
        }
        listener.close()
    }


    /**
     * Passes page log text to debug. The message is URL-decoded as UTF-8, so a%20b and a+b both
     * become "a b", and a null message or null details becomes an empty part. Example: message
     * hi%21 with details x gives "[WebAppSDK] hi! => x". A malformed percent escape makes
     * URLDecoder throw IllegalArgumentException.
     */
    override fun onLogMessage(message: String?, details: String?) {
        debug(this, "[WebAppSDK] " + (message?.let { URLDecoder.decode(it, "UTF-8") } ?: "") + " => " + (details ?: ""), "onLogMessage", "WebStartEventHandler")
    }

    /**
     * Reacts to a tap on a service item only when an action is allowed and a user is logged in.
     * The type decides the action: chat_service opens the matching service chat, twv opens the
     * item's url if it is not null, and any other type does nothing.
     */
    override fun onServiceItemClicked(itemModel: ServiceData) {
        debug(this, "Item click detected with ecoid = ${itemModel.ecoId} && serviceVersionUUID = ${itemModel.serviceVersionUUID} && type = ${itemModel.type}", "onServiceItemClicked", "WebStartEventHandler")

        val loggedInUserIdentifier = ContactDataHandler.getInstance().loggedInUser
        if (!activity.isActionAllowed() || loggedInUserIdentifier == null) {
            return
        }

        when (itemModel.type) {
            "chat_service" -> {

                // The lookup blocks the calling thread. Only a ServiceChatNode result opens a
                // chat; anything else is ignored.
                val contactWrapper = ScpContactManager.getInstance()
                    .getContactByServiceVersionUUIDBlocking(itemModel.serviceVersionUUID.toString())

                (contactWrapper as? ServiceChatNode)?.let(::startServiceChat)

            }

            "twv" -> {
                val url = itemModel.url
                if (url != null) {
                    listener.openWebPage(url)
                }
            }

        }
    }

    /**
     * Handles a tap on an activity item under the same action and login check as
     * onServiceItemClicked. chat_service looks the conversation up inside launchIo and opens it
     * only when its contact is a ServiceChatNode. chat looks it up directly and passes it to
     * startChat, and twv opens the url.
     */
    override fun openActivityDetail(itemModel: ActivityData) {
        debug(this, "Item click detected with conversationId = ${itemModel.conversationId} && threadId = ${itemModel.threadId} && type = ${itemModel.type}", "onActivityItemClicked", "WebStartEventHandler")

        val loggedInUserIdentifier = ContactDataHandler.getInstance().loggedInUser
        if (!activity.isActionAllowed() || loggedInUserIdentifier == null) {
            return
        }

        when (itemModel.type) {
            "chat_service" -> {
                launchIo {
                    val conversation = ScpConversationsManager.getInstance()
                        .findConversationById(itemModel.conversationId ?: "")
                    (conversation?.contact as? ServiceChatNode)?.let(::startServiceChat)
                }
            }

            "chat" -> {
                // Start chat with personal/group contact
                val contactWrapper = ScpConversationsManager.getInstance()
                    .findConversationById(itemModel.conversationId ?:"")

                // A missing conversation is passed to error, and nothing is opened.
                if (contactWrapper == null) {
                    error(
                        this,
                        "no conversation found with conversationId = ${itemModel.conversationId}",
                        "onServiceItemClicked",
                        "WebStartEventHandler"
                    )
                    return
                }

                startChat(contactWrapper)
            }

            "twv" -> {
                val url = itemModel.url
                if (url != null) {
                    listener.openWebPage(url)
                }
            }

        }
    }

    /**
     * Uses the same suspend-and-resume flow as the other list requests. Contacts come from
     * getAllContacts with the bannerContacts filter, and loadBannerList keeps the Information
     * category and resumes cont with a BannerList tagged with id.
     */
    override suspend fun getBannerList(id: String): BannerList {
        debug(this, "eventId = [$id]", "Testing 1 getBannerListData", "WebStartEventHandler")

        return suspendCoroutine { cont ->
            launchIo {
                val contacts =
                    ScpContactManager.getInstance().getAllContacts(this, ContactFilter::bannerContacts)
                debug(
                    this,
                    "getContactList size = ${contacts.size}",
                    "Testing 2 getBannerListData | call",
                    "WebStartEventHandler"
                )
                loadBannerList(this, ScpContactManager.getInstance(), contacts, this@WebStartEventHandler, id, cont)
            }
        }
    }

    /**
     * Forwards the script and delegate unchanged to the listener's onNativeCommand through
     * launchMain; the script is not inspected here.
     */
    override fun sendEventToWeb(script: String, delegate: WebToNativeBase?) {
        debug(this, "script received from WebAppSdk => $script", "sendEventToWeb | script", "WebStartEventHandler")
        launchMain {
            listener.onNativeCommand(script, delegate)
        }
    }

    /**
     * Rebuilds activity data for the conversation ids the page sends, keeping the request's order.
     * Ids without a conversation are skipped and unsupported wrappers are dropped, so the result
     * can be shorter than the request. Unlike prepareChatData, no chatLimit cap is applied and no
     * event id is set.
     */
    override suspend fun getUpdatedActivityData(requestModel: UpdatedActivitiesRequestList): UpdatedActivities {

        val conversations = mutableListOf<BaseConversationWrapper>()
        debug(this, "Received updated id's size =  ${requestModel.updatedActivities.size} && Received updated id's = > ${requestModel.updatedActivities}", "onSendUpdatedActivityData", "WebStartEventHandler")
        requestModel.updatedActivities.forEach {
            // return@forEach skips only this id and continues with the next one.
            val conversation = ScpConversationsManager.getInstance().findConversationById(it.conversationId) ?: return@forEach
            conversations.add(conversation)
        }

        val newServices = mutableListOf<ActivityData>()
        debug(this, "conversation List size = ${conversations.size}", "onSendUpdatedActivityData", "WebStartEventHandler")

        conversations.forEach { conversation ->
            getChatData(conversation)?.apply {
                newServices.add(this)
            }
        }
        debug(this, "final updated conversation size = ${newServices.size} updated conversation ==> $newServices", "onSendUpdatedActivityData", "WebStartEventHandler")

        return UpdatedActivities(newServices)
    }

    /**
     * Opens the banner's url as a web page; a null url only produces a debug line.
     */
    override fun openBannerDetail(bannerData: BannerData) {
        debug(this, "open banner page", "onBannerClicked", "WebStartEventHandler")
        val url = bannerData.url
        if (url == null) {
            debug(this, "Banner url is null", "openBannerDetail", "WebStartEventHandler")
            return
        }
        listener.openWebPage(url)

    }

    /**
     * Looks up each requested serviceVersionUUID with the blocking lookup and skips any that are
     * not found. It then sorts the nodes by priority, highest first, and converts them with
     * getServiceContactData, dropping unsupported kinds. Example: found priorities 2, 9, 4 come
     * back as 9, 4, 2, so the result follows priority, not the request's order.
     */
    override suspend fun getUpdatedServiceData(requestModel: UpdatedServiceRequestList): UpdatedServices {
        val serviceNodes = mutableListOf<ServiceVersionNode>()
        debug(this, "Received updated id's size =  ${requestModel.updatedService.size} && Received updated id's = > ${requestModel.updatedService}", "onSendUpdatedServiceData", "WebStartEventHandler")
        requestModel.updatedService.forEach {
            val serviceNode =
                ScpContactManager.getInstance().getContactByServiceVersionUUIDBlocking(it.serviceVersionUUID) ?: return@forEach
            serviceNodes.add(serviceNode)
        }

        val newServices = mutableListOf<ServiceData>()
        val sortedList: List<ServiceVersionNode> = serviceNodes.sortedWith(
            compareByDescending { it.priority }
        )
        debug(this, "sorted List size = ${sortedList.size}", "onSendUpdatedServiceData", "WebStartEventHandler")
        sortedList.forEach { contact ->
            getServiceContactData(contact)?.apply {
                newServices.add(this)
            }
        }
        debug(this, "final updated service size = ${newServices.size}", "onSendUpdatedServiceData", "WebStartEventHandler")

        return UpdatedServices(newServices)
    }




    /**
     * Orders by priority, highest first, by comparing the arguments in swapped order. For
     * priorities 2 and 7, compareValues(7, 2) is positive, so 7 sorts ahead. Each argument is cast
     * to BaseContactWrapper, so sorting elements of other types throws ClassCastException.
     */
    internal class PriorityDescendingComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as BaseContactWrapper).priority, (o1 as BaseContactWrapper).priority)
        }
    }


    /**
     * Same ordering and cast as PriorityDescendingComparator.
     */
    internal class ContactPriorityDescendingComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as BaseContactWrapper).priority, (o1 as BaseContactWrapper).priority)
        }
    }


    /**
     * Same ordering and cast as PriorityDescendingComparator.
     */
    internal class WrapperPriorityDescendingComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as BaseContactWrapper).priority, (o1 as BaseContactWrapper).priority)
        }
    }


    /**
     * LOG_TAG is the tag that the top-level loader functions import for their debug calls.
     */
    companion object {
        const val LOG_TAG = "WebStartEventHandler"
    }
}
