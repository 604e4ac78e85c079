/*
 * Connects payment messages from the event framework to the MPay bus and sends payment requests
 * and property calls back through sendEvent. Incoming messages pass a staleness and field check,
 * then a duplicate check on messageId plus paymentType. Top-up and NFC messages post a
 * NewTransactionIdEvent; any other message is handed to handlePaymentEvent on a background thread.
 * Responses are parsed into 3DSecure or payment status entities and posted on MPayBus.
 * sendNewMessage records the returned messageId as pendingRequestId, MessageIdUpdateEvent renames
 * it, and a matching 3DSecure response clears it; restart resets the subscription flag and the
 * duplicate map.
 */
package com.selrira.ui.wrappers.service.payment

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.NewTransactionHistoryItemEvent
import com.selrira.mpay.eventbus.NewTransactionIdEvent
import com.selrira.mpay.eventbus.Payment3DSecureEvent
import com.selrira.mpay.eventbus.PaymentStatusEvent
import com.selrira.mpay.eventbus.VerifyCardResponseEvent
import com.selrira.mpay.eventbus.WebSocketPhysicalBalanceEvent
import com.selrira.mpay.eventbus.WebSocketUrlEvent
import com.selrira.mpay.model.payment3dsecure.Payment3DSecureEntity
import com.selrira.mpay.model.payment3dsecure.PaymentStatusEntity
import com.selrira.mpay.ui.screens.payment.PaymentStatus
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchBackgroundThread
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.utilities.LazyValue
import com.selrira.uihelper.utilities.coroutines.ContinuationWrapper
import com.selrira.wrapper.events.DateType
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetMessagesByCategoryEvent
import com.selrira.wrapper.events.GetMessagesByCategoryResultEvent
import com.selrira.wrapper.events.GetMessagesByTagEvent
import com.selrira.wrapper.events.GetMessagesByTagResultEvent
import com.selrira.wrapper.events.GetPropertyEvent
import com.selrira.wrapper.events.GetPropertyResultEvent
import com.selrira.wrapper.events.Message
import com.selrira.wrapper.events.MessageIdUpdateEvent
import com.selrira.wrapper.events.NewFilteredMessageEvent
import com.selrira.wrapper.events.NewFilteredResponseEvent
import com.selrira.wrapper.events.PropertyOwnerType
import com.selrira.wrapper.events.PropertyType
import com.selrira.wrapper.events.RegisterForEventsEvent
import com.selrira.wrapper.events.RegisterForEventsResultEvent
import com.selrira.wrapper.events.SendMessageEvent
import com.selrira.wrapper.events.SendMessageResultEvent
import com.selrira.wrapper.events.SendResponseEvent
import com.selrira.wrapper.events.SetPropertyEvent
import com.selrira.wrapper.events.SetPropertyResultEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

/**
 * Its companion extends LazyValue with the constructor reference, and all instance state below
 * lives in the ScpPaymentManager it builds.
 */
class ScpPaymentManager : AbstractService() {
    //#####################################################
    //##################  Companion Object  ###############
    //#####################################################
    companion object : LazyValue<ScpPaymentManager>(::ScpPaymentManager)

    //#####################################################
    //############  Private Instance Variables  ###########
    //#####################################################
    private var subscribed = false

    /**
     * Holds the messageId returned for the last request sent by sendNewMessage.
     * MessageIdUpdateEvent replaces it when fromId matches, and a 3DSecure response whose
     * messageIdOfRequest equals it sets it back to null.
     */
    private var pendingRequestId: String? = null

    /**
     * map to trace events, will be used to keep track of the event messageId
     * and topics
     */
    private val seenEventsByMessageId = mutableMapOf<String, MutableList<String>>()

    //#####################################################
    //###################  Constructor  ###################
    //#####################################################
    init {
        debug("Called", "init", "ScpPaymentManager")
        // Subscription happens only at construction and only when mPay is enabled; otherwise
        // nothing is subscribed here.
        if (ConfigManager.getInstance().isMPayEnabled()) {
            subscribe()
        } else {
            debug("mPay is disabled", "init", "ScpPaymentManager")
        }
    }


    /*
     * read the string value of the key, null if it is missing, null or not readable
     */
    private fun getJsonString(jsonObject: JSONObject, key: String): String? {
        // The has/isNull guard and the catch together give callers one result, null, for a missing
        // key, a JSON null and a value getString cannot read.
        return try {
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                jsonObject.getString(key)
            } else {
                null
            }
        } catch (e: JSONException) {
            null
        }
    }

    /*
     * try parsing the json string into JSONObject
     */
    private fun parseJson(json: String?): JSONObject? {
        // A null input returns null without parsing, and malformed JSON is turned into null
        // instead of an exception, so callers test the result with ?.let.
        return try {
            json?.let {
                JSONObject(json)
            }
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * @return TRUE if it is already subscribed otherwise FALSE
     */
    @Synchronized
    private fun isDuplicateEvent(messageId: String, topic: String): Boolean {
        // Returns true only when this exact messageId and topic pair was recorded before, and
        // records the pair otherwise. For example (m1, 3DSecure) gives false, then (m1,
        // paymentStatus) gives false, then (m1, 3DSecure) again gives true. Entries stay in the
        // map until restart clears it.
        var isSeen = false
        if (!seenEventsByMessageId.containsKey(messageId)) {
            // first message with the requestId, so create a list and store the first topic
            seenEventsByMessageId[messageId] = mutableListOf(topic)
            debug("Event added:[$messageId,$topic] Evet list for $messageId:${seenEventsByMessageId[messageId]} Evet list size: ${seenEventsByMessageId.size}", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
        } else {
            isSeen = true
            seenEventsByMessageId[messageId]?.let {
                if (!it.contains(topic)) {
                    isSeen = false
                    it.add(topic)
                    seenEventsByMessageId[messageId] = it
                    debug("Event added:[$messageId,$topic] Evet list for $messageId:${seenEventsByMessageId[messageId]} Evet list size: ${seenEventsByMessageId.size}", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                }
            }
        }
        return isSeen
    }

    private fun isMessageValid(message: Message): Boolean {
        var isValidTimeStamp = false
        // Only messages with null or empty responses can pass; any message that carries responses
        // returns false.
        if (message.responses.isNullOrEmpty()) {
            try {
                // split with a String delimiter is literal, so everything from the first dot on,
                // such as fractional seconds, is dropped before parsing to whole seconds.
                val timestamp = message.timestamp.split(".")[0]
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                val tsDate = formatter.parse(timestamp)
                // The timestamp is read as UTC and compared with now. A message 4 minutes old
                // gives 240000, below 300000, and is valid; at 6 minutes, 360000 is stale. A
                // timestamp in the future gives a negative diff and also counts as valid.
                val diff = Date().time - tsDate.time

                // consider 5 min diff as stale
                val msTime = (60 * 1000) * 5
                if (diff < msTime) {
                    isValidTimeStamp = true
                }
            } catch (e: Exception) {
                // A missing or unparsable timestamp is logged and leaves the result false.
                error(e.message, "isMessageValid", "ScpPaymentManager")
            }
        }

        return isValidTimeStamp
    }

    /*
     * check whether or not its an NFC Payment
     */
    @Synchronized
    private fun isNfcPayment(jsonObject: JSONObject): Boolean {
        // paymentContent is read as text and parsed again as JSON to reach its url and message
        // fields.
        val paymentType = getJsonString(jsonObject, "paymentType")
        val paymentContent = getJsonString(jsonObject, "paymentContent")
        val url = parseJson(paymentContent)?.let {
            getJsonString(it, "url")
        }
        val message = parseJson(paymentContent)?.let {
            getJsonString(it, "message")
        }
        val isCardBalance = (paymentType == "initiatePhysicalCardBalance")
        val isNfcInitialPayment = (paymentType == "initiatePhysicalPayment")
        val urlEvent = ((paymentType == "paymentStatus") && (url != null))
        val cancelNfcPayment = ((paymentType == "paymentStatus") && (message != null))
        // True for the two physical types, or for paymentStatus whose url starts with wss: or
        // whose message starts with physical, both ignoring case. A paymentStatus with a url
        // starting WSS: is NFC; one with an https url and no message is not.
        return ((urlEvent && (url?.startsWith("wss:", true) == true)) ||
                isCardBalance ||
                isNfcInitialPayment ||
                (cancelNfcPayment && (message?.startsWith("physical", true) == true)))
    }

    /*
     * check that the message is not stale and has a paymentType and a transactionId
     */
    @Synchronized
    private fun isValidEvent(message: Message, paymentType: String?, transactionId: String?): Boolean {
        // non-empty paymentType and transactionId
        val isValid = (isMessageValid(message) && paymentType.hasContent() && transactionId.hasContent())
        // A message fails when it is stale, carries responses, or lacks content in paymentType or
        // transactionId.
        debug("isValidEvent:$isValid paymentType:$paymentType transactionId:$transactionId messageId:${message.messageId}", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
        return isValid
    }

    //#####################################################
    //##################  Override Functions  ###########
    //#####################################################

    override fun handleEvent(event: EventFrameworkEvent) {
        // Requests and responses arrive as different event types and take separate paths; category
        // and tag events are only logged.
        when (event) {
            is NewFilteredMessageEvent -> {
                parseJson(event.messageData.messageJson)?.let { jsonObject ->
                    val paymentType = getJsonString(jsonObject, "paymentType")
                    val transactionId = getJsonString(jsonObject, "transactionId")

                    debug(
                        "NewFilteredMessageEvent Received, messageId:" +
                                "${event.messageData.messageId} paymentType:$paymentType " +
                                "transactionId:$transactionId messageJson:$jsonObject",
                        "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                    // A rejected message still posts an empty NewTransactionHistoryItemEvent
                    // before returning.
                    if (!isValidEvent(event.messageData, paymentType, transactionId)) {
                        MPayBus.post(NewTransactionHistoryItemEvent())
                        return
                    }

                    // The !! relies on isValidEvent having rejected any message whose paymentType
                    // failed hasContent. The duplicate check comes before the top-up and NFC
                    // routing, so repeats of those are dropped too.
                    if (isDuplicateEvent(event.messageData.messageId, paymentType!!)) {
                        debug("NewFilteredMessageEvent subscribed already, abort it - messageId:${event.messageData.messageId} paymentType:$paymentType", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                        return
                    } else {
                        // Top-up is tested first; top-up and NFC both end by posting only the
                        // transactionId, with no background work.
                        val isTopUpPayment = (paymentType == "initiateDigitalTopUp")
                        val isNfcPayment = isNfcPayment(jsonObject)

                        // top up and Nfc payments only publish the new transactionId
                        if (isTopUpPayment) {
                            debug("Its TopUp Payment, sending the new transactionId:$transactionId", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                            MPayBus.post(NewTransactionIdEvent(transactionId))
                            return
                        }

                        if (isNfcPayment) {
                            debug("Its Nfc Payment, sending the new transactionId:$transactionId", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                            MPayBus.post(NewTransactionIdEvent(transactionId))
                            return
                        }

                        // Remaining payment types go to handlePaymentEvent with the launched
                        // scope, the event, the type, the transactionId (empty if null) and the
                        // parsed JSON.
                        launchBackgroundThread {
                            this@ScpPaymentManager.handlePaymentEvent(this, event, paymentType, transactionId.orEmpty(), jsonObject)
                        }
                    }
                } ?: run {
                    warn("An error occurred while getting JSON Object", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                }
            }

            is NewFilteredResponseEvent -> {
                // Responses are keyed by messageIdOfRequest and share the duplicate map with
                // incoming message ids.
                parseJson(event.response.messageJson)?.let { jsonObject ->

                    val paymentType = getJsonString(jsonObject, "paymentType")
                    debug(
                        "NewFilteredResponseEvent Received, messageId:" +
                                "${event.response.messageIdOfRequest} paymentType:$paymentType " +
                                "messageJson:$jsonObject",
                        "handlePaymentEventsFromMasterController", "ScpPaymentManager")

                    if (paymentType == null) {
                        debug("Cannot determine payment type, abort it - messageId:${event.response.messageIdOfRequest} paymentType:$paymentType", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                        return
                    }

                    // no need to check it for nfc
                    if (!isNfcPayment(jsonObject)) {
                        if (isDuplicateEvent(event.response.messageIdOfRequest, paymentType)) {
                            debug("NewFilteredResponseEvent subscribed already, abort it - messageId:${event.response.messageIdOfRequest} paymentType:$paymentType", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                            return
                        }
                    }

                    when (paymentType) {
                        "3DSecure" -> {
                            // A response to the pending request clears pendingRequestId and posts
                            // only Payment3DSecureEvent; any other 3DSecure response also posts
                            // VerifyCardResponseEvent with its paymentContent.
                            if (pendingRequestId.hasContent() && (event.response.messageIdOfRequest == pendingRequestId)) {
                                pendingRequestId = null
                                val payment3DSecureEntity = jsonObject.toString().let {
                                    try {
                                        // A Gson failure yields null, and a null entity posts
                                        // nothing.
                                        gson.fromJson<Payment3DSecureEntity>(
                                            it,
                                            object : TypeToken<Payment3DSecureEntity>() {}.type
                                        )
                                    } catch (e: Exception) {
                                        null
                                    }
                                }
                                payment3DSecureEntity?.let {
                                    MPayBus.post(Payment3DSecureEvent(it))
                                }
                            } else {
                                val payment3DSecureEntity = jsonObject.toString().let {
                                    try {
                                        gson.fromJson<Payment3DSecureEntity>(
                                            it,
                                            object : TypeToken<Payment3DSecureEntity>() {}.type
                                        )
                                    } catch (e: Exception) {
                                        null
                                    }
                                }
                                payment3DSecureEntity?.let {
                                    MPayBus.post(Payment3DSecureEvent(it))
                                    MPayBus.post(VerifyCardResponseEvent(payment3DSecureEntity.paymentContent))
                                }
                            }
                        }

                        "paymentStatus" -> {
                            // The whole JSON object is parsed into PaymentStatusEntity; a failure
                            // reaches the warning below.
                            val paymentStatusEntity = jsonObject.toString().let {
                                try {
                                    gson.fromJson<PaymentStatusEntity>(
                                        it,
                                        object : TypeToken<PaymentStatusEntity>() {}.type
                                    )
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            paymentStatusEntity?.let {
                                it.paymentContent.let {
                                    if (it.status == PaymentStatus.CANCEL) {
                                        debug("Payment canceled by the user, we can ignore the payment status", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                                        // This return leaves handleEvent itself, since let is
                                        // inline, so a cancelled status posts nothing.
                                        return
                                    }
                                    val webSocketUrl = it.url
                                    val balance = it.balance
                                    // The url wins first; a balance with no amount becomes a
                                    // physical balance event; anything else posts the full entity.
                                    // A status with a balance and an amount therefore posts
                                    // PaymentStatusEvent.
                                    if (webSocketUrl != null) MPayBus.post(WebSocketUrlEvent(webSocketUrl))
                                    else if (balance != null && it.amount == null) MPayBus.post(WebSocketPhysicalBalanceEvent(balance))
                                    else {
                                        MPayBus.post(PaymentStatusEvent(paymentStatusEntity))
                                    }
                                }
                            } ?: run {
                                warn("An error occurred while parsing the json data", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                            }
                        }

                        else -> {}
                    }
                } ?: run {
                    warn("An error occurred while getting JSON Object", "handlePaymentEventsFromMasterController", "ScpPaymentManager")
                }
            }

            is GetMessagesByCategoryEvent -> {
                debug("GetMessagesByCategoryEvent Received = [$event]", "handleEventsFromMasterController", "ScpPaymentManager")
            }

            is GetMessagesByTagEvent -> {
                debug("GetMessagesByTagEvent Received = [$event]", "handleEventsFromMasterController", "ScpPaymentManager")
            }

            is MessageIdUpdateEvent -> {
                debug("MessageIdUpdateEvent Received = [$event]", "handleEventsFromMasterController", "ScpPaymentManager")
                // Following the rename keeps the 3DSecure match on pendingRequestId working after
                // the framework changes a message id.
                if (pendingRequestId.hasContent()) {
                    if (event.fromId == pendingRequestId) {
                        pendingRequestId = event.toId
                    }
                }
            }
        }
    }

    override fun restart() {
        // Clearing subscribed lets registerPaymentEvents register again, and clearing the map lets
        // pairs seen earlier pass the duplicate check again; pendingRequestId is left unchanged.
        subscribed = false
        seenEventsByMessageId.clear()
    }

    //#####################################################
    //###################  Async Public Functions  #######
    //#####################################################

    @Synchronized
    fun registerPaymentEvents(callback: (RegisterForEventsResultEvent) -> Unit) {
        debug("registering Payment Events, callback = [$callback]", "registerPaymentEvents", "ScpPaymentManager")
        launchMainThread {
            // The subscribed check runs inside the main-thread block, so after a successful
            // registration a later call only logs a warning.
            if (subscribed) {
                warn("Payment Events was already subscribed, not subscribing again", "registerPaymentEvents", "ScpPaymentManager")
                return@launchMainThread
            }

            val regEvent = RegisterForEventsEvent(MessageCategory.PAYMENT.category)
            // A null result leaves subscribed false and skips the callback, so a later call tries
            // again.
            val result = sendEvent<RegisterForEventsResultEvent>(regEvent)
            result?.let { resultEvent ->
                debug("resultEvent = [$resultEvent]", "registerPaymentEvents", "ScpPaymentManager")
                // subscribed is set before the callback runs, so a call made from inside the
                // callback sees it as already subscribed.
                subscribed = true
                callback.invoke(resultEvent)
            } ?: run { // result is null
                warn("Got unexpected event", "registerPaymentEvents", "ScpPaymentManager")
            }
        }
    }

    suspend fun getMessagesByCategory(category: MessageCategory, messageId: String?, messageCount: Int, dateType: DateType): GetMessagesByCategoryResultEvent? {
        // Unlike the tag and property calls, this sends from the caller's coroutine context
        // without switching to the main thread; messageCount comes before messageId in the event
        // constructor.
        return with(GetMessagesByCategoryEvent(category.category, messageCount, messageId, dateType)) {
            sendEvent<GetMessagesByCategoryResultEvent>(this)
        }
    }




    suspend fun getMessagesByTag(
        tag: String?,
        messageId: String?,
        messageCount: Int,
        dateType: DateType
    ): GetMessagesByTagResultEvent? {
        debug("tag = [$tag], messageId = [$messageId], messageCount = [$messageCount], dateType = [$dateType]", "sendGetMessagesByTagEvent", "ScpPaymentManager")

        // The caller stays suspended until the main-thread block resumes it with the sendEvent
        // result, which may be null.
        return suspendCoroutine { cont ->
            launchMainThread {
                cont.resume(sendEvent<GetMessagesByTagResultEvent>(GetMessagesByTagEvent(tag, messageCount, messageId, dateType)))
            }
        }
    }

    suspend fun getProperty(propertyKey: String, propertyOwnerType: PropertyOwnerType): GetPropertyResultEvent? {
        debug("propertyKey = [$propertyKey], propertyOwnerType = [$propertyOwnerType]", "sendGetPropertyEvent", "ScpPaymentManager")

        // Same main-thread bridge as getMessagesByTag, but the continuation is resumed through
        // ContinuationWrapper.
        return suspendCoroutine { cont ->
            val continuation = ContinuationWrapper(cont)
            launchMainThread {
                continuation.resume(sendEvent<GetPropertyResultEvent>(GetPropertyEvent(propertyKey, propertyOwnerType)))
            }
        }
    }

    fun sendNewMessage(message: Message) {
        debug("message = [$message]", "sendNewMessageEvent", "ScpPaymentManager")
        // Returns at once; the send and the pendingRequestId update happen later on the main
        // thread.
        launchMainThread {
            val event = SendMessageEvent(message)
            val result = sendEvent<SendMessageResultEvent>(event)
            result?.let {
                debug("resultEvent = [$it]", "sendNewMessageEvent", "ScpPaymentManager")
                val messageId = it.messageId
                // A missing or empty messageId keeps the earlier pendingRequestId.
                if (messageId.hasContent()) {
                    pendingRequestId = messageId
                }
            } ?: run { // result is null
                warn("Got unexpected event", "sendNewMessageEvent", "ScpPaymentManager")
            }
        }
    }

    fun sendResponse(response: Message) {
        debug("Called with response = [$response]", "sendSendResponseEvent", "ScpPaymentManager")
        // The result of the send is discarded, and responses never change pendingRequestId.
        launchMainThread {
            val event = SendResponseEvent(response)
            sendEvent<Unit>(event)
        }
    }

    suspend fun setProperty(
        propertyKey: String,
        propertyData: ByteArray,
        propertyType: PropertyType,
        propertyOwner: PropertyOwnerType,
        propertyTtl: Int = 0,
        propertyFlags: Int = 0
    ): SetPropertyResultEvent? {
        // propertyTtl and propertyFlags default to 0 and pass to SetPropertyEvent unchanged;
        // logging the ByteArray prints its reference, not its bytes.
        debug(
                "propertyKey = [$propertyKey], propertyData = [$propertyData], " +
                        "propertyType = [$propertyType], propertyOwner = [$propertyOwner], " +
                        "propertyTtl = [$propertyTtl], " +
                        "propertyFlags = [$propertyFlags]",
                "sendSetPropertyEvent", "ScpPaymentManager")

        // Uses the same main-thread bridge through ContinuationWrapper as getProperty.
        return suspendCoroutine { cont ->
            val continuation = ContinuationWrapper(cont)
            launchMainThread {
                continuation.resume(
                    sendEvent<SetPropertyResultEvent>(
                        SetPropertyEvent(propertyKey, propertyData, propertyType, propertyOwner, propertyTtl, propertyFlags)
                    )
                )
            }
        }
    }
}
