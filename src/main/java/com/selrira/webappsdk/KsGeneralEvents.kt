/*
 * Registers handlers for a fixed set of named events that the web page sends over a KWebToNative
 * channel, and turns each event's key-value payload into a model object or plain value handed to a
 * WebBridge callback. Each handler first logs the raw payload, then checks the keys it needs with
 * MapUtils.hasValidKey and returns after a log line at the first missing one, so an incomplete
 * payload never reaches the bridge. Events that need an answer (platform details, mini app info,
 * alerts and contact details) build a window trigger script keyed by a callback id and push it
 * back with sendDataToWeb. setup clears and then adds the listeners, and disconnectEvents removes
 * the same event names, so the two lists must change together.
 */
package com.selrira.webappsdk

import android.app.Activity
import android.content.Context
import com.selrira.webappsdk.callbacks.WebBridge
import com.selrira.webappsdk.constants.GeneralEvents
import com.selrira.webappsdk.constants.WebActionType
import com.selrira.webappsdk.kwebtonative.KWebToNative
import com.selrira.webappsdk.kwebtonative.WebToNativeHandler
import com.selrira.webappsdk.model.Attachment
import com.selrira.webappsdk.model.AttachmentMessage
import com.selrira.webappsdk.model.ContactInfo
import com.selrira.webappsdk.model.CustomerData
import com.selrira.webappsdk.model.Deeplink
import com.selrira.webappsdk.model.MessageWithId
import com.selrira.webappsdk.model.MessageWithUserIdEcoId
import com.selrira.webappsdk.model.MiniAppInfo
import com.selrira.webappsdk.model.PrintContent
import com.selrira.webappsdk.model.ResumeChat
import com.selrira.webappsdk.model.ServiceProvider
import com.selrira.webappsdk.model.ShareFile
import com.selrira.webappsdk.model.ShowAlertInfo
import com.selrira.webappsdk.model.WAParameter
import com.selrira.webappsdk.util.CoroutineLauncher
import com.selrira.webappsdk.util.MapUtils

/**
 * The context must be an Activity, because it is cast to one for the superclass constructor; any
 * other Context makes construction throw ClassCastException. The same WebBridge object goes to the
 * superclass and into the bridge property used by every handler here.
 */
class KsGeneralEvents(listener: WebBridge, private val context: Context) :
    NfcTagReader(context as Activity, listener) {
    /**
     * Keeps the listener for the handlers below, since the constructor parameter listener is not
     * itself a property.
     */
    private val bridge: WebBridge = listener
    /**
     * Builds CustomerData from a payload that setupCustomerCodeEvent has already checked, so
     * moduleName, moduleVersion, methodName and paramaters are known to be present. returnDataType
     * is not among the checked keys, so it is taken as whatever MapUtils.getString yields for it.
     */
    private fun mapCustomerCodeDataToModel(result: Map<Any, Any?>) {
        log(
            "mapCustomerCodeDataToModel method called" + MapUtils.toPayloadLog(result),
            "mapCustomerCodeDataToModel"
        )
        val moduleName = MapUtils.getString(result, "moduleName")
        val moduleVersion = MapUtils.getString(result, "moduleVersion")
        val methodName = MapUtils.getString(result, "methodName")
        val returnDataType = MapUtils.getString(result, "returnDataType")
        // The key spelling paramaters must match the spelling checked in setupCustomerCodeEvent,
        // or the check and the read would disagree.
        val parameters: List<WAParameter> = result["paramaters"] as List<WAParameter>
        val customerData =
            CustomerData(moduleName, moduleVersion, methodName, returnDataType, parameters)
        bridge.onCustomerData(customerData)
    }

    /**
     * Resumes a chat from the page's request; nothing is sent back to the page.
     */
    private fun setupChatResumeEvent(kwtn: KWebToNative) {
        log("Called", "setupChatResumeEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_RESUME_CHAT.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupChatResumeEvent")
                    // An empty map is rejected before any key check, so the log states that case
                    // apart from a missing key.
                    if (payload.isEmpty()) {
                        log("payload was empty", "setupChatResumeEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "instanceId")) {
                        log("instanceId key not found in the data", "setupChatResumeEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "serviceId")) {
                        log("serviceId key not found in the data", "setupChatResumeEvent")
                        return
                    }
                    // Both values are read only after both keys passed hasValidKey, so ResumeChat
                    // gets the instanceId first and the serviceId second.
                    val instanceId = MapUtils.getString(payload, "instanceId")
                    val serviceId = MapUtils.getString(payload, "serviceId")
                    val resumeChat = ResumeChat(instanceId, serviceId)
                    bridge.resumeChat(resumeChat)
                }
            }
        )
    }

    /**
     * Five keys are required and checked in a fixed order, so the log names only the first missing
     * one; for example a payload lacking both moduleName and methodName logs only moduleName.
     */
    private fun setupCustomerCodeEvent(kwtn: KWebToNative) {
        log("Called", "setupCustomerCodeEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_CUSTOMER_CODE.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupCustomerCodeEvent")
                    if (!MapUtils.hasValidKey(payload, "id")) {
                        log("id key not found in the data", "setupCustomerCodeEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "moduleName")) {
                        log("moduleName key not found in the data", "setupCustomerCodeEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "moduleVersion")) {
                        log("moduleVersion key not found in the data", "setupCustomerCodeEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "methodName")) {
                        log("methodName key not found in the data", "setupCustomerCodeEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "paramaters")) {
                        log("paramaters key not found in the data", "setupCustomerCodeEvent")
                        return
                    }
                    // The mapping into CustomerData and the call to bridge.onCustomerData happen
                    // in mapCustomerCodeDataToModel, which relies on the checks above.
                    mapCustomerCodeDataToModel(payload)
                }
            }
        )
    }

    /**
     * Opens a deep link once both app and universalLink are present; no reply is sent to the page.
     */
    private fun setupDeepLinkEvent(kwtn: KWebToNative) {
        log("Called", "setupDeepLinkEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_DEEPLINK.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupDeepLinkEvent")
                    if (!MapUtils.hasValidKey(payload, "app")) {
                        log("app key not found in the data", "setupDeepLinkEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "universalLink")) {
                        log("universalLink key not found in the data", "setupDeepLinkEvent")
                        return
                    }
                    val app = MapUtils.getString(payload, "app")
                    val universalLink = MapUtils.getString(payload, "universalLink")
                    // The first Deeplink argument is fixed here rather than read from the payload;
                    // only app and universalLink come from the page.
                    val deeplink = Deeplink("", app, universalLink)
                    bridge.openDeepLink(deeplink)
                }
            }
        )
    }

    /**
     * Only forwards the request id to bridge.getContactDetails and sends nothing back from this
     * handler; submitContactDetail is the method in this class that posts contact data to the
     * page.
     */
    private fun setupGetContactDetailsEvent(kwtn: KWebToNative) {
        log("Called", "setupGetContactDetailsEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_GET_CONTACT_DETAILS.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupGetContactDetailsEvent")
                    if (!MapUtils.hasValidKey(payload, "id")) {
                        log("id key not found in the data", "setupGetContactDetailsEvent")
                        return
                    }
                    val id = MapUtils.getString(payload, "id")
                    bridge.getContactDetails(id)
                }
            }
        )
    }

    /**
     * Unlike the contact-details event, this one gets its answer from the bridge synchronously and
     * replies to the page within the same handler.
     */
    private fun setupGetPlatformDetailsEvent(kwtn: KWebToNative) {
        log("Called", "setupGetPlatformDetailsEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_GET_PLATFORM_DETAILS.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupGetPlatformDetailsEvent")
                    if (!MapUtils.hasValidKey(payload, "id")) {
                        log("id key not found in the data", "setupGetPlatformDetailsEvent")
                        return
                    }
                    // The request id is only used to ask the bridge for platform details.
                    val id = MapUtils.getString(payload, "id")
                    val platformInfo = bridge.getPlatformDetails(id)
                    val dataId = platformInfo.id
                    // Without an id in the result there is nothing to key the reply by, so the
                    // page gets no answer and only a log line is written.
                    if (dataId == null) {
                        log(
                            GeneralEvents.EVENT_KS_GET_PLATFORM_DETAILS.value +
                                " id param in result customer data is null",
                            "setupGetPlatformDetailsEvent"
                        )
                        return
                    }
                    // The script is built and sent inside CoroutineLauncher.launchMain rather than
                    // directly in onMessage.
                    CoroutineLauncher.launchMain {
                        // The reply is keyed by the id carried in the returned platform info, not
                        // by the id from the request payload.
                        val js = buildWindowTriggerScript(dataId, platformInfo)
                        sendDataToWeb(js)
                    }
                }
            }
        )
    }

    /**
     * Forwards a print request when at least one of url or data is present; no reply is sent to
     * the page.
     */
    private fun setupKsUiPrintEvent(kwtn: KWebToNative) {
        log("Called", "setupKsUiPrintEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_UI_PRINT.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupKsUiPrintEvent")
                    // The handler stops only when both keys fail the check; a payload holding just
                    // url, or just data, passes.
                    if (!MapUtils.hasValidKey(payload, "url") && !MapUtils.hasValidKey(payload, "data")) {
                        log("url or data key not found in the data", "setupKsUiPrintEvent")
                        return
                    }
                    // Both values are read even when one key is absent, so PrintContent can
                    // receive whatever getString returns for the missing one.
                    val ksUrl = MapUtils.getString(payload, "url")
                    val ksData = MapUtils.getString(payload, "data")
                    // PrintContent takes the data first and the url second, the reverse of the
                    // order they are read in.
                    val payloadPrint = PrintContent(ksData, ksUrl)
                    bridge.printJob(payloadPrint)
                }
            }
        )
    }

    /**
     * Answers the page with mini app info that the bridge delivers through a callback, which may
     * run after this handler has returned.
     */
    private fun setupMiniAppInfo(kwtn: KWebToNative) {
        log("Called", "setupMiniAppInfo")
        kwtn.addListener(
            GeneralEvents.EVENT_MINI_APP_INFO.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupMiniAppInfo")
                    // An empty payload is the only check; the id is read without hasValidKey and
                    // becomes the callback id of the reply.
                    if (payload.isEmpty()) {
                        log("payload was empty", "setupMiniAppInfo")
                        return
                    }
                    val hostCallbackId = MapUtils.getString(payload, "id")
                    // hostCallbackId is captured by the lambda, so each reply is keyed by the id
                    // of the request that asked for it, even when several requests are pending.
                    bridge.getMiniAppInfo() { miniAppInfo: MiniAppInfo ->
                        CoroutineLauncher.launchMain {
                            bridge.onLogMessage(
                                "getMiniAppInfo callback received with data => $miniAppInfo",
                                "getMiniAppInfo callback"
                            )
                            // The script is built and sent in a second launchMain block nested
                            // inside the one that logs the received info.
                            CoroutineLauncher.launchMain {
                                val js = buildWindowTriggerScript(hostCallbackId, miniAppInfo)
                                sendDataToWeb(js)
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Asks the bridge to open a service provider once id, serviceProviderEcoId,
     * serviceProviderUserId and serviceName are all present; no reply is sent here.
     */
    private fun setupOpenServiceEvent(kwtn: KWebToNative) {
        log("Called", "setupOpenServiceEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_OPEN_SERVICE.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupOpenServiceEvent")
                    if (!MapUtils.hasValidKey(payload, "id")) {
                        log("id not found in the data", "setupOpenServiceEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "serviceProviderEcoId")) {
                        log("serviceProviderEcoId key not found in the data", "setupOpenServiceEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "serviceProviderUserId")) {
                        log("serviceProviderUserId key not found in the data", "setupOpenServiceEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "serviceName")) {
                        log("serviceName key not found in the data", "setupOpenServiceEvent")
                        return
                    }
                    val id = MapUtils.getString(payload, "id")
                    val serviceProviderEcoId = MapUtils.getString(payload, "serviceProviderEcoId")
                    val serviceProviderUserId = MapUtils.getString(payload, "serviceProviderUserId")
                    val serviceName = MapUtils.getString(payload, "serviceName")
                    val serviceProvider = ServiceProvider(
                        serviceProviderEcoId,
                        serviceProviderUserId,
                        serviceName
                    )
                    // id is not a ServiceProvider constructor argument, so it is assigned after
                    // construction; the alert and message handlers below follow the same pattern.
                    serviceProvider.id = id
                    bridge.openServiceProvider(serviceProvider)
                }
            }
        )
    }

    /**
     * The one message handler with no required keys: ecoId, userId, message, id and recipientId
     * are all read unconditionally, and only the attachment is optional.
     */
    private fun setupSendMessageWithAttachmentEvent(kwtn: KWebToNative) {
        log("Called", "setupSendMessageWithAttachmentEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_UI_SEND_MSG_WITH_ATTACHMENT.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupSendMessageWithAttachmentEvent")
                    val ecoId = MapUtils.getString(payload, "ecoId")
                    val userId = MapUtils.getString(payload, "userId")
                    val messageOrFileName = MapUtils.getString(payload, "message")
                    val id = MapUtils.getString(payload, "id")
                    // recipientId becomes the channel argument of AttachmentMessage.
                    val channel = MapUtils.getString(payload, "recipientId")
                    var attachment: Attachment? = null
                    // Without a valid attachment key the message is still sent, with a null
                    // attachment.
                    if (MapUtils.hasValidKey(payload, "attachment")) {
                        // The attachment value is cast to a map, and its name, type and base64Data
                        // entries are turned into text with toString, so an absent entry becomes
                        // the string "null" and does not stop the handler.
                        val attachmentMap: Map<*, *> = payload["attachment"] as Map<*, *>
                        val name: String = attachmentMap["name"].toString()
                        val type: String = attachmentMap["type"].toString()
                        val base64Content: String = attachmentMap["base64Data"].toString()
                        attachment = Attachment(name, type, base64Content)
                    }
                    val attachmentMessage = AttachmentMessage(
                        messageOrFileName,
                        ecoId,
                        userId,
                        channel,
                        attachment
                    )
                    attachmentMessage.id = id
                    bridge.sendAttachmentMessage(attachmentMessage)
                }
            }
        )
    }

    /**
     * Shares a file built from the payload; an empty payload and missing type or base64Data are
     * rejected in that order.
     */
    private fun setupServiceUiShareEvent(kwtn: KWebToNative) {
        log("Called", "setupServiceUiShareEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_SERVICE_UI_SHARE.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupServiceUiShareEvent")
                    if (payload.isEmpty()) {
                        log("payload was empty", "setupServiceUiShareEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "type")) {
                        log("type key not found in the data", "setupServiceUiShareEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "base64Data")) {
                        log("base64Data key not found in the data", "setupServiceUiShareEvent")
                        return
                    }
                    val fileExtension = MapUtils.getString(payload, "type")
                    val base64Content = MapUtils.getString(payload, "base64Data")
                    // The type value is passed as the file extension of the ShareFile, next to the
                    // base64 content.
                    val payloadFile = ShareFile(fileExtension, base64Content)
                    bridge.shareFile(payloadFile)
                }
            }
        )
    }

    /**
     * Both id and message are required, but only the message text is passed to bridge.shareString,
     * and no reply is sent.
     */
    private fun setupShareStringEvent(kwtn: KWebToNative) {
        log("Called", "setupShareStringEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_SHARE_STRING.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupShareStringEvent")
                    if (!MapUtils.hasValidKey(payload, "id")) {
                        log("id key not found in the data", "setupShareStringEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "message")) {
                        log("message key not found in the data", "setupShareStringEvent")
                        return
                    }
                    val message = MapUtils.getString(payload, "message")
                    bridge.shareString(message)
                }
            }
        )
    }

    /**
     * Shows an alert built from five required fields and answers the page once the user acts on
     * it.
     */
    private fun setupShowAlertEvent(kwtn: KWebToNative) {
        log("Called", "setupShowAlertEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_SHOW_ALERT.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupShowAlertEvent")
                    if (payload.isEmpty()) {
                        log("payload was empty", "setupShowAlertEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "id")) {
                        log("id not found in the data", "setupShowAlertEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "title")) {
                        log("title key not found in the data", "setupShowAlertEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "message")) {
                        log("message key not found in the data", "setupShowAlertEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "positiveButtonText")) {
                        log("positiveButtonText key not found in the data", "setupShowAlertEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "negativeButtonText")) {
                        log("negativeButtonText key not found in the data", "setupShowAlertEvent")
                        return
                    }
                    // The same id is stored on ShowAlertInfo and captured by the callback below,
                    // so the reply to the page is keyed by the id of this request.
                    val id = MapUtils.getString(payload, "id")
                    val title = MapUtils.getString(payload, "title")
                    val description = MapUtils.getString(payload, "message")
                    val okText = MapUtils.getString(payload, "positiveButtonText")
                    val cancelText = MapUtils.getString(payload, "negativeButtonText")
                    val payloadAlert = ShowAlertInfo(title, description, okText, cancelText)
                    payloadAlert.id = id
                    // The callback logs through bridge.onLogMessage before handing the reply to
                    // launchMain; the reply carries the action's enum name as its data.
                    bridge.showDynamicAlert(payloadAlert) { action: WebActionType ->
                        bridge.onLogMessage(
                            "showDynamicAlert callback received with Action Type => " + action.name,
                            "showDynamicAlert callback"
                        )
                        CoroutineLauncher.launchMain {
                            val js = buildWindowTriggerScript(
                                id,
                                action.name
                            )
                            sendDataToWeb(js)
                        }
                    }
                }
            }
        )
    }

    /**
     * Reads no fields: any message on this event, even an empty one, calls bridge.showVerifyEmail
     * after logging.
     */
    private fun setupShowVerifyEmail(kwtn: KWebToNative) {
        log("Called", "setupShowVerifyEmail")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_SHOW_VERIFY_EMAIL.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupShowVerifyEmail")
                    bridge.showVerifyEmail()
                }
            }
        )
    }

    /**
     * Like the verify-email event, this takes nothing from the payload and calls bridge.logout on
     * every message.
     */
    private fun setupUiLogoutEvent(kwtn: KWebToNative) {
        log("Called", "setupUiLogoutEvent")
        kwtn.addListener(GeneralEvents.EVENT_KS_UI_LOGOUT.value, object : WebToNativeHandler() {
            override fun onMessage(payload: Map<Any, Any?>) {
                log(MapUtils.toPayloadLog(payload), "setupUiLogoutEvent")
                bridge.logout()
            }
        })
    }

    /**
     * recipientId and message are required, while id is not checked; it is read anyway and set on
     * MessageWithId after construction.
     */
    private fun setupUiSendMessageEvent(kwtn: KWebToNative) {
        log("Called", "setupUiSendMessageEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_UI_SEND_MSG.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupUiSendMessageEvent")
                    if (!MapUtils.hasValidKey(payload, "recipientId")) {
                        log("recipientId key not found in the data", "setupUiSendMessageEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "message")) {
                        log("message key not found in the data", "setupUiSendMessageEvent")
                        return
                    }
                    val id = MapUtils.getString(payload, "id")
                    val recipientId = MapUtils.getString(payload, "recipientId")
                    val message = MapUtils.getString(payload, "message")
                    val messageWithId = MessageWithId(message, recipientId)
                    messageWithId.id = id
                    bridge.sendMessage(messageWithId)
                }
            }
        )
    }

    /**
     * id must be present for the event to pass, but only the url reaches bridge.loadUrl, and no
     * reply is sent.
     */
    private fun setupUiSendUrlEvent(kwtn: KWebToNative) {
        log("Called", "setupUiSendUrlEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_UI_SEND_URL.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupUiSendUrlEvent")
                    if (!MapUtils.hasValidKey(payload, "id")) {
                        log("id key not found in the data", "setupUiSendUrlEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "url")) {
                        log("url key not found in the data", "setupUiSendUrlEvent")
                        return
                    }
                    val url = MapUtils.getString(payload, "url")
                    bridge.loadUrl(url)
                }
            }
        )
    }

    /**
     * message, ecoId and userId are required and id is optional; unlike the attachment event, this
     * one checks its keys and carries no attachment.
     */
    private fun setupUiSendUserMessageEvent(kwtn: KWebToNative) {
        log("Called", "setupUiSendUserMessageEvent")
        kwtn.addListener(
            GeneralEvents.EVENT_KS_UI_SEND_USER_MSG.value,
            object : WebToNativeHandler() {
                override fun onMessage(payload: Map<Any, Any?>) {
                    log(MapUtils.toPayloadLog(payload), "setupUiSendUserMessageEvent")
                    if (!MapUtils.hasValidKey(payload, "message")) {
                        log("message key not found in the data", "setupUiSendUserMessageEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "ecoId")) {
                        log("ecoId key not found in the data", "setupUiSendUserMessageEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "userId")) {
                        log("userId key not found in the data", "setupUiSendUserMessageEvent")
                        return
                    }
                    val id = MapUtils.getString(payload, "id")
                    val ecoId = MapUtils.getString(payload, "ecoId")
                    val userId = MapUtils.getString(payload, "userId")
                    val message = MapUtils.getString(payload, "message")
                    // The constructor order is message, ecoId, userId, which differs from the
                    // order the values are read in.
                    val messageWithUserIdEcoId =
                        MessageWithUserIdEcoId(message, ecoId, userId)
                    messageWithUserIdEcoId.id = id
                    bridge.sendUserMessage(messageWithUserIdEcoId)
                }
            }
        )
    }

    /**
     * Public reply path for contact details: the host passes the answer here, and the page gets a
     * trigger script keyed by contactInfo.id. A null argument or a null id ends the call after the
     * log line with nothing sent.
     */
    fun submitContactDetail(contactInfo: ContactInfo?) {
        log("submitContactDetail with $contactInfo invoked", "submitContactDetail")
        if (contactInfo != null) {
            val dataId = contactInfo.id
            if (dataId != null) {
                // As with the other replies, the script is built and sent inside
                // CoroutineLauncher.launchMain; dataId is captured as a non-null local, so the
                // block does not read contactInfo.id again.
                CoroutineLauncher.launchMain {
                    val js = buildWindowTriggerScript(
                        dataId,
                        contactInfo
                    )
                    sendDataToWeb(js)
                }
            }
        }
    }

    /**
     * Runs super.setup() before reading webToNative and registering handlers. Each setup call
     * below adds one listener under a different event name, so their relative order carries no
     * dependency.
     */
    override fun setup() {
        super.setup()
        log("Called", "setUpEvents")
        // Drop any previously registered listeners before registering them again
        disconnectEvents()
        // webToNative is read once into a local so every registration below uses the same instance
        // and the null check covers all of them.
        val kwtn = webToNative
        if (kwtn != null) {
            setupServiceUiShareEvent(kwtn)
            setupKsUiPrintEvent(kwtn)
            setupGetPlatformDetailsEvent(kwtn)
            setupUiLogoutEvent(kwtn)
            setupUiSendUrlEvent(kwtn)
            setupUiSendMessageEvent(kwtn)
            setupUiSendUserMessageEvent(kwtn)
            setupGetContactDetailsEvent(kwtn)
            setupShareStringEvent(kwtn)
            setupCustomerCodeEvent(kwtn)
            setupSendMessageWithAttachmentEvent(kwtn)
            setupDeepLinkEvent(kwtn)
            setupOpenServiceEvent(kwtn)
            setupChatResumeEvent(kwtn)
            setupShowAlertEvent(kwtn)
            setupMiniAppInfo(kwtn)
            setupShowVerifyEmail(kwtn)
        } else {
            // With no channel, no handler is registered and this log line is the only trace.
            log("getKwebToNative() was null", "setUpEvents")
        }
    }

    // Removes all general event listeners from the bridge
    override fun disconnectEvents() {
        // Must name the same seventeen events that setup registers; an event added to setup but
        // not here keeps its handler after disconnect, and a later setup would re-register over
        // it.
        log("Called", "disconnectEvents")
        // A null channel means there is nothing to remove, so only a log line is written.
        val kwtn = webToNative
        if (kwtn != null) {
            kwtn.removeListener(GeneralEvents.EVENT_KS_SERVICE_UI_SHARE.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_UI_PRINT.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_GET_PLATFORM_DETAILS.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_UI_LOGOUT.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_UI_SEND_URL.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_UI_SEND_MSG.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_GET_CONTACT_DETAILS.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_SHARE_STRING.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_CUSTOMER_CODE.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_UI_SEND_MSG_WITH_ATTACHMENT.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_UI_SEND_USER_MSG.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_DEEPLINK.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_OPEN_SERVICE.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_RESUME_CHAT.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_SHOW_ALERT.value)
            kwtn.removeListener(GeneralEvents.EVENT_MINI_APP_INFO.value)
            kwtn.removeListener(GeneralEvents.EVENT_KS_SHOW_VERIFY_EMAIL.value)
        } else {
            log("getKwebToNative() was null", "disconnectEvents")
        }
    }
}
