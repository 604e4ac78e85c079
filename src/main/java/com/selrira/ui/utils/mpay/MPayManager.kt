/*
 * Connects the app's messaging and storage layers to the MPay SDK through one object. openMPay
 * registers handlers on MPayBus through registerEvents and then opens the SDK with a
 * PaymentRequest, which buildPaymentRequest parses from a conversation message.
 * startCachingOfCardList runs a background job that fetches an authorization code, builds the card
 * cache and only then unlocks the shared mutex, so wallet writes through setWalletInfoFromSSMS
 * wait for that first run. Payment messages fetched elsewhere enter through sendTransactions,
 * become transaction history rows and are posted back on the bus. The members after the instance
 * property expose the private helpers to the rest of the package.
 */
package com.selrira.ui.utils.mpay

import android.app.Activity
import com.google.gson.reflect.TypeToken
import com.selrira.mpay.eventbus.BinInfoResponseEvent
import com.selrira.mpay.eventbus.CancelPaymentEvent
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.DeleteCardEvent
import com.selrira.mpay.eventbus.DigitalCardBalanceResponseEvent
import com.selrira.mpay.eventbus.DigitalCardResponseEvent
import com.selrira.mpay.eventbus.FirebaseAnalyticsLogEvent
import com.selrira.mpay.eventbus.GetIpAddressEvent
import com.selrira.mpay.eventbus.GetLastUsedPaymentCardEvent
import com.selrira.mpay.eventbus.GetLatestTransactionsEvent
import com.selrira.mpay.eventbus.GetLatestTransactionsResponseEvent
import com.selrira.mpay.eventbus.GetLatestTransactionsPaymentCardDetailEvent
import com.selrira.mpay.eventbus.GetLoggedInUserNameEvent
import com.selrira.mpay.eventbus.GetSavedCardsEvent
import com.selrira.mpay.eventbus.GetTopUpCommissionRequestEvent
import com.selrira.mpay.eventbus.InitiateDigitalPaymentEvent
import com.selrira.mpay.eventbus.InitiateDigitalTopUpEvent
import com.selrira.mpay.eventbus.InitiatePaymentEvent
import com.selrira.mpay.eventbus.InitiatePhysicalCardBalanceEvent
import com.selrira.mpay.eventbus.InitiatePhysicalPaymentEvent
import com.selrira.mpay.eventbus.InitiatePhysicalTopupEvent
import com.selrira.mpay.eventbus.InitiateQRPaymentEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.SaveCardTokenToSSMSEvent
import com.selrira.mpay.eventbus.SaveLastUsedCardEvent
import com.selrira.mpay.eventbus.UpdateDigitalCardBalanceOnMemCacheEvent
import com.selrira.mpay.eventbus.VerifyCardRequestEvent
import com.selrira.mpay.model.SSMSWalletInfo
import com.selrira.mpay.model.cards.BinDetails
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.cards.CardType
import com.selrira.mpay.model.cards.LastUsedCard
import com.selrira.mpay.model.digitalcard.DigitalCardInfo
import com.selrira.mpay.model.latesttransactions.PaymentDetails
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow
import com.selrira.mpay.model.paymentrequest.PaymentMessageEntity
import com.selrira.mpay.model.paymentrequest.PaymentRequest
import com.selrira.mpay.model.paymentrequest.PaymentRequestRecipient
import com.selrira.mpay.ui.MPaySDK
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.extensions.asyncDefault
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.gsonToStringSafe
import com.selrira.uihelper.extensions.isNotNull
import com.selrira.uihelper.extensions.isNotNullOrEmpty
import com.selrira.uihelper.extensions.launchDefault
import com.selrira.uihelper.extensions.segmentAt
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.ConversationMessageType
import com.selrira.wrapper.events.Message
import com.selrira.wrapper.events.MessageStatus
import com.selrira.wrapper.events.QueryStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import java.util.Date

/**
 * There is a single process-wide instance. The card list operations used further down (getCards,
 * addCard, findDigitalIstanbulCard, getNonIstanbulCards) come from LoggedInCardCache and are not
 * defined here.
 */
object MPayManager : LoggedInCardCache() {

    /**
     * Created already locked, so the first withLock in setWalletInfoFromSSMS suspends until the
     * first card list caching job has read the wallet and unlocks it.
     */
    val mutex = Mutex(true)
    /**
     * Makes sure the caching job unlocks the mutex only once. Calling unlock on a Mutex that is
     * not locked throws IllegalStateException, so a second caching run must skip the unlock.
     */
    private var walletWritesAllowed = false

    /**
     * Holds the last job started by startCachingOfCardList. It is replaced only when it is null or
     * has completed.
     */
    var cachingOfCardListJob: Job? = null

    /**
     * Filled in by each caching run before the cache is built. It is sent as requestedMessageId in
     * every GetLatestTransactionsResponseEvent, so it stays null until the first run gets that
     * far.
     */
    var authorizationCode: String? = null

    /**
     * In this object it is only ever set to false, at the end of the conversation branch of
     * sendTransactions.
     */
    var sendingTransactions = false
    /**
     * Records whether the last non-conversation batch held at most one message, which marks that
     * batch as finished.
     */
    var singleMessageBatch = false
    /**
     * Records whether the last conversation batch was judged complete. See the rule in
     * sendTransactions.
     */
    var transactionsComplete = false

    /**
     * The explicit JVM name is needed because the cachingOfCardListJob property already generates
     * a getter named getCachingOfCardListJob() with no parameters. Without it the two JVM
     * signatures would clash.
     */
    @JvmName("newCachingOfCardListJob")
    private fun getCachingOfCardListJob() = launchDefault {
        authorizationCode = getAuthorizationCode()
        generateCache()
        if (!walletWritesAllowed) {
            walletWritesAllowed = true
            mutex.unlock()
        }
    }

    // starts a new caching job unless one is still running
    fun startCachingOfCardList() {
        debug("Startting Caching Of CardList Job", "startCachingOfCardList", "MPayManager")
        // Example: on the first call the job is null, so a job starts. If a second call arrives
        // while that job is still running, neither branch matches and nothing new is started.
        if (cachingOfCardListJob == null) {
            cachingOfCardListJob = getCachingOfCardListJob()
        } else if (cachingOfCardListJob?.isActive?.not() == true && cachingOfCardListJob?.isCompleted == true) {
            cachingOfCardListJob = getCachingOfCardListJob()
        }
    }

    /**
     * Turns the callback-based GenerateCacheAction into a suspend call. The caching job stays
     * suspended until the action invokes the wrapped continuation with its Boolean result.
     */
    private suspend fun generateCache(): Boolean = suspendCoroutine { continuation ->
        val callback = OneShotContinuation(continuation)
        GenerateCacheAction.generateCache(callback)
    }

    /**
     * Uses the same callback-to-suspend bridge as generateCache. The job waits here until
     * GetAuthorizationCodeAction reports a code, which may be null.
     */
    private suspend fun getAuthorizationCode(): String? = suspendCoroutine { continuation ->
        val callback = OneShotContinuation(continuation)
        GetAuthorizationCodeAction.requestAuthorizationCode(callback)
    }

    /**
     * Every registration here and below uses the class's simple name as the owner key, the default
     * dispatcher, an event class and a handler object.
     */
    private fun registerAddCardsEvents() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, VerifyCardRequestEvent::class.java,
            VerifyCardRequestHandler
        )
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, SaveCardTokenToSSMSEvent::class.java,
            SaveCardTokenToSsmsHandler
        )
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, GetLoggedInUserNameEvent::class.java,
            RegisterAddCardsEventsHandler
        )
    }

    private fun registerPaymentStatusEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, InitiatePaymentEvent::class.java,
            PaymentStatusEventHandler
        )
    }

    private fun registerDigitalPaymentEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, InitiateDigitalPaymentEvent::class.java,
            InitiateDigitalPaymentHandler
        )
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, UpdateDigitalCardBalanceOnMemCacheEvent::class.java,
            UpdateDigitalCardBalanceHandler
        )
    }

    private fun registerDigitalTopUpEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, InitiateDigitalTopUpEvent::class.java,
            InitiateDigitalTopUpHandler
        )
    }

    private fun registerPhysicalCardBalanceEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, InitiatePhysicalCardBalanceEvent::class.java,
            PhysicalCardBalanceEventHandler
        )
    }

    private fun registerPhysicalPaymentEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, InitiatePhysicalPaymentEvent::class.java,
            PhysicalPaymentEventHandler
        )
    }

    private fun registerPhysicalTopupEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, InitiatePhysicalTopupEvent::class.java,
            PhysicalTopupEventHandler
        )
    }

    private fun registerQRPaymentEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, InitiateQRPaymentEvent::class.java,
            QRPaymentEventHandler
        )
    }

    private fun registerCancelPaymentEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, CancelPaymentEvent::class.java,
            RegisterCancelPaymentEventHandler
        )
    }

    private fun registerDeleteCardEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, DeleteCardEvent::class.java,
            RegisterDeleteCardEventHandler
        )
    }

    private fun registerGetLastUsedPaymentCardEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, GetLastUsedPaymentCardEvent::class.java,
            GetLastUsedPaymentCardHandler
        )
    }

    private fun registerSaveLastUsedCardEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, SaveLastUsedCardEvent::class.java,
            SaveLastUsedCardEventHandler
        )
    }

    private fun registerGetIpAddressEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, GetIpAddressEvent::class.java,
            GetIpAddressHandler
        )
    }

    private fun registerDigitalCardTopUpCommission() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, GetTopUpCommissionRequestEvent::class.java,
            TopUpCommissionRequestHandler
        )
    }

    private fun registerLatestTransactionsEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, GetLatestTransactionsEvent::class.java,
            RegisterLatestTransactionsEvent
        )
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, GetLatestTransactionsPaymentCardDetailEvent::class.java,
            LatestTransactionsEventHandler
        )
    }

    private fun regsiterFirebaseAnalyticsLogEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, FirebaseAnalyticsLogEvent::class.java,
            FirebaseAnalyticsLogHandler
        )
    }

    private fun registerGetSavedCardsEvent() {
        MPayBus.register(
            MPayManager::class.java.simpleName,
            CoroutineDispatchers.defaultDispatcher, GetSavedCardsEvent::class.java,
            RegisterGetSavedCardsEvent
        )
    }

    /**
     * Stores the details under their bin as the key. If serialization yields null, an empty string
     * is stored instead. The callback is wrapped in SaveBinDetailsCallback and runs when the
     * asynchronous write reports back.
     */
    private fun saveBinDetails(details: BinDetails, callback: () -> Unit) {
        debug("Called", "saveBinDetails", "MPayManager")
        AstService.getInstance().setDataEntryAsync(
            details.bin, details.gsonToStringSafe().orEmpty(),
            SaveBinDetailsCallback(callback)
        )
    }

    private fun saveCardPropertyToSSMS(item: CardPropertyItem?) {
        // A null item is ignored. Otherwise the current wallet is loaded (from memory or storage)
        // and passed to SaveCardPropertyToSsmsHandler, which receives the item.
        if (item == null) return
        getWalletInfoFromSSMS(SaveCardPropertyToSsmsHandler(item))
    }

    private fun setLastUsedCard(card: LastUsedCard?, callback: (Boolean) -> Unit) {
        debug("Trying to set lastUsedCard", "setLastUsedCard", "MPayManager")
        // Always writes under the fixed key mpay.lastUsedCard. A null card, or a card that
        // serializes to null, is stored as an empty string.
        AstService.getInstance().setDataEntryAsync(
            "mpay.lastUsedCard", card?.gsonToStringSafe().orEmpty(),
            SetLastUsedCardCallback(callback)
        )
    }

    private suspend fun getLastUsedCard(): LastUsedCard? {
        debug("Trying to get LastUsedCard", "getLastUsedCard", "MPayManager")
        // Suspends until requestLastUsedCard resumes the wrapped continuation with the stored card
        // or null.
        return suspendCoroutine { continuation -> requestLastUsedCard(OneShotContinuation(continuation)) }
    }

    private suspend fun getLastUsedCardToken(): String? =
        asyncDefault { com.selrira.ui.utils.mpay.getLastUsedCardToken() }.await()

    private fun applyProfilingState(state: ProfilingManager.AppProfilingState) {
        ProfilingManager.getInstance().setAppProfilingState(state)
    }

    private fun getWalletInfoFromSSMS(callback: (SSMSWalletInfo?) -> Unit) {
        debug("Called", "getWalletInfoFromSSMS", "MPayManager")
        // Runs on a background coroutine, so the callback is never invoked on the caller's thread
        // inside this method.
        launchDefault {
            // A cached wallet is handed over directly. When there is no cached wallet, it is
            // loaded from storage and cached before the callback runs, so later calls skip the
            // load. let returns Unit rather than null, so the fallback is taken only when the
            // cache is empty.
            WalletGlobalInfo.actualWalletInfo?.let(callback) ?: getWalletInfoFromSsms {
                WalletGlobalInfo.actualWalletInfo = it
                callback(it)
            }
        }
    }

    private fun setWalletInfoFromSSMS(info: SSMSWalletInfo, callback: (Boolean) -> Unit) {
        debug("Called", "setWalletInfoFromSSMS", "MPayManager")
        launchDefault {
            try {
                // The in-memory wallet is updated at once, even before the persistent save is
                // allowed. A read through getWalletInfoFromSSMS right after this sees the new
                // value.
                WalletGlobalInfo.actualWalletInfo = info

                // Suspends until the first caching job has unlocked the mutex. After that, saves
                // are serialized one at a time.
                mutex.withLock {
                    WalletGlobalInfo.saveWalletInfo(info, callback)
                }
            } catch (e: Exception) {
                // Any exception from the save, or from waiting on the lock, switches the profiling
                // state to the UI helper error state. It is only logged and is not passed to the
                // callback.
                applyProfilingState(ProfilingManager.AppProfilingState.uiHelperErrorState)
                debug(e.message, "setWalletInfoFromSSMS", "MPayManager")
            }
        }
    }

    private suspend fun getSavedBinDetails(bin: String, requestToken: String): BinDetails? {
        debug("Trying to getSavedBinDetails: $bin", "getSavedBinDetails", "MPayManager")
        // Cached details are keyed by the bin itself; a miss goes to the remote lookup.
        return suspendCoroutine { continuation -> BinDetailsLoader(bin, requestToken)(OneShotContinuation(continuation)) }
    }

    private suspend fun getCardBinInfoOnRemoteAndSave(bin: String, requestToken: String = ""): BinDetails? {
        debug("Called", "getCardBinInfoOnRemoteAndSave", "MPayManager")
        // Suspends until CardBinInfoAction reports the lookup result for the bin. The request
        // token defaults to an empty string.
        return suspendCoroutine { continuation ->
            CardBinInfoAction.requestBinInfo(bin, requestToken, OneShotContinuation(continuation))
        }
    }

    private suspend fun getSavedCardsBinDetails(
        requestToken: String,
        cards: List<CardPropertyItem>
    ): List<CardPropertyItem> {
        debug("Called", "getSavedCardsDetailsOnRemote", "MPayManager")
        // The qualified call goes to the package-level function rather than to this member. Its
        // argument order is cards first, then the request token, which is the reverse of this
        // method's parameters.
        return com.selrira.ui.utils.mpay.getSavedCardsBinDetails(cards, requestToken)
    }

    private suspend fun getDigitalIstanbulCardOnRemote(cardNumber: String): DigitalCardInfo? {
        debug("Called", "getDigitalIstanbulCardOnRemote", "MPayManager")
        return kotlinx.coroutines.coroutineScope { getDigitalIstanbulCardOnRemote(cardNumber) }
    }

    private fun getDigitalIstanbulCardBalanceWithEntitiyFromRemote(
        cardInfo: DigitalCardInfo,
        cardNumber: String,
        callback: (CardPropertyItem) -> Unit
    ) {
        debug("Called", "getDigitalCardBalanceFromRemote", "MPayManager")
        launchDefault { getDigitalIstanbulCardBalanceWithEntitiyFromRemote(cardInfo, cardNumber, callback) }
    }

    private fun createDigitalIstanbulCard(
        cardTokenId: String,
        cardNumber: String,
        cardName: String,
        balance: Double?
    ): CardPropertyItem {
        // The descriptor is fixed for the digital card, typed CardType.DigitalIstanbulCard. Only
        // the display name and image field carry values; the other strings are empty and both
        // flags are false.
        val details = BinDetails(
            "", false, CardType.DigitalIstanbulCard.type, "", "", "Dijital \u0130stanbul Kart",
            "https://i.ibb.co/nkjJCC1/card-sanal-istanbul.png", "", false, false
        )
        // cardTokenId goes into the token slot and balance may be null. Callers that pass empty
        // cardNumber and cardName still get a usable card entry.
        return CardPropertyItem("Dijital Istanbul Kart", "", "", cardNumber, cardName, cardTokenId, balance, details)
    }

    /**
     * The response is valid only when it has non-empty bin info and no exception. An empty bin
     * list counts as a failure just like an error.
     */
    private fun isBinInfoResponseValid(event: BinInfoResponseEvent) =
        !event.binInfo.isNullOrEmpty() && event.exception == null

    /**
     * The response is valid only when a balance payload is present and no exception was recorded.
     */
    private fun isDigitalCardBalanceResponseValid(event: DigitalCardBalanceResponseEvent) =
        event.cardBalanceResponse != null && event.exception == null

    /**
     * The response is valid only when card data is present and no exception was recorded.
     */
    private fun isDigitalCardResponseValid(event: DigitalCardResponseEvent) =
        event.digitalCardResponse != null && event.exception == null

    /**
     * Returns null when the back stack has no current activity. openMPay treats that case as
     * "cannot start".
     */
    private fun getCurrentActivity(): Activity? = BackStackManager.getInstance().currentActivity

    /**
     * Builds an outgoing, not-yet-sent MESSAGE in the payment category. recipientId fills the slot
     * right after conversationId, the reply slot is empty, and the timestamp is the current epoch
     * milliseconds as a string.
     */
    private fun createPaymentMessage(
        conversationId: String,
        recipientId: String,
        messageJson: String,
        processId: String,
        ecoId: String,
        userId: String
    ) = Message(
        ConversationMessageType.MESSAGE, conversationId, recipientId, "", messageJson, processId, ecoId,
        Date().time.toString(), BoxInfo.OUTBOX, MessageStatus.NOT_SENT, emptyList(), "",
        MessageCategory.PAYMENT.category
    )

    /**
     * Builds a RESPONSE instead of a MESSAGE. The recipient slot is empty and replyToId fills the
     * reply slot. The other fields are set the same way as in createPaymentMessage.
     */
    private fun createPaymentResponseMessage(
        conversationId: String,
        replyToId: String,
        messageJson: String,
        processId: String,
        ecoId: String,
        userId: String
    ) = Message(
        ConversationMessageType.RESPONSE, conversationId, "", replyToId, messageJson, processId, ecoId,
        Date().time.toString(), BoxInfo.OUTBOX, MessageStatus.NOT_SENT, emptyList(), "",
        MessageCategory.PAYMENT.category
    )

    // the card token is either in "content.paymentContent" or directly in "paymentContent"
    private fun getCardTokenId(jsonObject: JSONObject): String? {
        // Example: {"content":{"paymentContent":{"cardTokenID":"t1"}}} returns "t1".
        // {"paymentContent":{"cardTokenID":"t2"}} returns "t2". Any object missing cardTokenID in
        // both places returns null.
        var json = jsonObject
        // If "content" exists but is not a JSON object, getJSONObject throws JSONException rather
        // than returning null.
        if (json.has("content") && json.getJSONObject("content").has("paymentContent")
            && json.getJSONObject("content").getJSONObject("paymentContent").has("cardTokenID")
        ) {
            json = json.getJSONObject("content")
        } else if (!json.has("paymentContent") || !json.getJSONObject("paymentContent").has("cardTokenID")) {
            return null
        }
        return json.getJSONObject("paymentContent").getString("cardTokenID")
    }

    private fun getAmount(jsonObject: JSONObject): Int {
        // Only the top-level paymentContent is checked. optInt gives 0 when the amount cannot be
        // read as a number, and a missing amount also gives 0.
        if (jsonObject.has("paymentContent") && jsonObject.getJSONObject("paymentContent").has("amount")) {
            return jsonObject.getJSONObject("paymentContent").optInt("amount")
        }
        return 0
    }

    private fun isResent(jsonObject: JSONObject): Boolean {
        // Returns true only when paymentContent.resendStatus is a non-empty string that toBoolean
        // reads as true, meaning "true" in any letter case. Anything else, including absence,
        // gives false.
        if (jsonObject.has("paymentContent") && jsonObject.getJSONObject("paymentContent").has("resendStatus")) {
            val resendStatus = jsonObject.getJSONObject("paymentContent").getString("resendStatus")
            if (resendStatus.isNotNullOrEmpty()) {
                return resendStatus.toBoolean()
            }
        }
        return false
    }

    private fun getStatus(jsonObject: JSONObject): String? {
        // Returns null when paymentContent or its status field is absent.
        if (jsonObject.has("paymentContent") && jsonObject.getJSONObject("paymentContent").has("status")) {
            return jsonObject.getJSONObject("paymentContent").getString("status")
        }
        return null
    }

    private fun getTransactionHistory(messages: List<Message>): List<TransactionHistoryRow.TransactionHistory> {
        // Each message becomes at most one row. A message whose body cannot be parsed into
        // PaymentDetails is dropped by mapNotNull and does not stop the rest.
        return messages.mapNotNull { message ->
            val jsonString = unescapeJson(message.messageJson ?: "")
            val paymentDetails: PaymentDetails? = try {
                gson.fromJson<PaymentDetails>(jsonString, object : TypeToken<PaymentDetails>() {}.type)
            } catch (e: Exception) {
                null
            }
            paymentDetails?.let { details ->
                var cardTokenId: String? =
                    if (details.paymentType != "initiatePhysicalPayment"
                        && details.paymentType != "initiatePhysicalCardBalance"
                        && details.paymentContent?.cardTokenID != null
                    ) {
                        getCardTokenId(JSONObject(message.messageJson ?: "")).toString()
                    } else {
                        null
                    }
                var status: String? = null
                // Responses are scanned in list order. A response with an empty body is skipped. A
                // non-empty body that is not valid JSON makes the JSONObject constructor throw,
                // and that exception is not caught here.
                for (response in message.responses) {
                    val responseJson = response.messageJson ?: ""
                    if (responseJson.isNotNullOrEmpty()) {
                        val jsonObject = JSONObject(responseJson)
                        val responseStatus = getStatus(jsonObject)
                        val resent = isResent(jsonObject)
                        // A missing token can still be filled from a response. The first response
                        // that has one wins, because the null check stops later overwrites.
                        if (details.paymentType != "initiatePhysicalPayment"
                            && details.paymentType != "initiatePhysicalCardBalance" && cardTokenId == null
                        ) {
                            cardTokenId = getCardTokenId(jsonObject)
                        }
                        // Responses marked as resent are ignored. Only the four terminal statuses
                        // below set the row status, and a later match replaces an earlier one.
                        // Example: the sequence pending, finished, refund(resent) ends with status
                        // finished.
                        if (responseStatus.isNotNullOrEmpty() && !resent && responseStatus != null) {
                            when (responseStatus) {
                                "refund", "finished", "void", "cancelled" -> {
                                    // For QR payments the request amount is overwritten by the
                                    // amount in the terminal response. A response without an
                                    // amount sets it to 0.
                                    if (details.paymentType == "initiateDigitalQRPayment") {
                                        details.paymentContent?.amount = getAmount(jsonObject)
                                    }
                                    status = responseStatus
                                }
                            }
                        }
                    }
                }
                // The recipient's title, description and avatar come from the contact found for
                // segmentAt(1) of the message's processId. If no contact is found, empty strings
                // and a null avatar are used.
                val serviceId = BaseMessage(message).processId.segmentAt(1)
                val node = ScpContactManager.getInstance().getContactByServiceVersionUUIDBlocking(serviceId)
                // Only the token is set on the CardPropertyItem. The card's other fields are left
                // at their defaults.
                TransactionHistoryRow.TransactionHistory(
                    message.messageId,
                    PaymentRequestRecipient(node?.title ?: "", node?.description ?: "", node?.avatar),
                    message.timestamp,
                    details,
                    CardPropertyItem(cardToken = cardTokenId),
                    status
                )
            }
        }.distinct().reversed()
    }

    /**
     * Maps the messages to history rows and posts them as one GetLatestTransactionsResponseEvent.
     * Whether the batch counts as finished depends on which path produced the messages.
     */
    fun sendTransactions(
        messages: List<Message>,
        isConversationMessage: Boolean,
        categoryType: String? = null,
        asyncResultEvent: AsyncResultEvents? = null,
        queryStatus: QueryStatus = QueryStatus.RETRIABLE
    ) {
        if (isConversationMessage) {
            // Conversation batches from a tag query are finished once the query reports DONE.
            // Category batches are finished when at most one message arrived. Any other or missing
            // event type is never finished. Example: a category batch of 3 gives false, and a
            // batch of 1 gives true.
            transactionsComplete = when (asyncResultEvent) {
                AsyncResultEvents.GET_MESSAGES_BY_TAG_RESULT_ASYNC_EVENT -> queryStatus == QueryStatus.DONE
                AsyncResultEvents.GET_MESSAGES_BY_CATEGORY_RESULT_ASYNC_EVENT -> messages.size <= 1
                else -> false
            }

            // The flag is copied into a local before launching. The coroutine then posts the value
            // from this call even if another call changes the field first.
            val isComplete = transactionsComplete
            launchDefault {
                MPayBus.post(
                    GetLatestTransactionsResponseEvent(
                        getTransactionHistory(messages),
                        cardToken = categoryType,
                        requestedMessageId = authorizationCode,
                        isAsync = true,
                        isFinished = isComplete
                    )
                )
            }

            sendingTransactions = false
        } else {
            // Example: a single message or an empty list marks the batch finished, and two or more
            // do not. These posts leave isAsync at the event's default.
            singleMessageBatch = messages.size <= 1
            val isSingleBatch = singleMessageBatch

            launchDefault {
                MPayBus.post(
                    GetLatestTransactionsResponseEvent(
                        getTransactionHistory(messages),
                        cardToken = categoryType,
                        requestedMessageId = authorizationCode,
                        isFinished = isSingleBatch
                    )
                )
            }

        }
    }

    // removes the escaping of nested JSON so it can be parsed as a whole
    private fun unescapeJson(escapedJsonString: String) =
        escapedJsonString.replace("\\\"", ("\""))
            .replace("\"[[{", "[[{")
            .replace("}]]\"", "}]]")

    /**
     * Returns null when the body cannot be parsed into a PaymentMessageEntity or parses to null.
     * An empty body takes the same path, since it is parsed as an empty string.
     */
    fun buildPaymentRequest(message: BaseMessage, conversationNode: ServiceVersionNode?): PaymentRequest? {


        val jsonString = message.messageJson ?: ""

        val paymentMessageEntity: PaymentMessageEntity = try {
            gson.fromJson<PaymentMessageEntity>(
                unescapeJson(jsonString),
                object : TypeToken<PaymentMessageEntity>() {}.type
            )
        } catch (e: Exception) {
            null
        } ?: return null

        // A missing conversation node gives an empty title and description and a null avatar. A
        // missing timestamp becomes the literal string "null". processId is used as the thread id.
        return PaymentRequest(
            paymentMessageEntity = paymentMessageEntity,
            recipient = PaymentRequestRecipient(
                title = conversationNode?.title ?: "",
                description = conversationNode?.description.orEmpty(),
                avatar = conversationNode?.avatar
            ),
            conversationId = message.conversationId,
            messageId = message.messageId,
            messageJson = message.messageJson,
            fromEcoId = message.fromEcoId,
            fromUserId = message.fromUserId,
            timestamp = message.timestamp?.time?.toString() ?: "null",
            threadId = message.processId
        )
    }

    fun openMPay(requestCode: Int, paymentRequest: PaymentRequest) {
        // Nothing opens unless the request carries payment content and a current activity exists.
        // Both failures are only logged.
        if(paymentRequest.paymentMessageEntity?.paymentContent.isNotNull()) {
            getCurrentActivity()?.let {
                // The payment-related handlers are registered before the SDK opens, so events the
                // SDK posts during the flow already have receivers.
                registerEvents(true)
                MPaySDK.open(
                    it,
                    requestCode,
                    paymentRequest
                )
            } ?: error("MPay cannot start, cannot get current activity context", "openMPay", "MPayManager")
        } else {
            error("MPay payment flow connot start, paymentContent is null", "openMPay", "MPayManager")
        }
    }

    /**
     * true registers the payment-flow handlers, and false registers the transaction history, card
     * deletion and QR payment handlers. Both modes then add the shared group below, which covers
     * last-used card, digital payment and top-up, card adding, saved cards, IP address, commission
     * and analytics.
     */
    fun registerEvents(onlyPaymentRelated: Boolean) {

        if(onlyPaymentRelated) {
            registerPaymentStatusEvent()
            registerDigitalPaymentEvent()
            registerPhysicalPaymentEvent()
            registerPhysicalCardBalanceEvent()
            registerPhysicalTopupEvent()
            registerCancelPaymentEvent()
        } else {
            registerLatestTransactionsEvent()
            registerDeleteCardEvent()
            registerQRPaymentEvent()
        }

        registerGetLastUsedPaymentCardEvent()
        registerSaveLastUsedCardEvent()
        registerDigitalPaymentEvent()
        registerDigitalTopUpEvent()
        registerAddCardsEvents()
        registerGetSavedCardsEvent()
        registerGetIpAddressEvent()
        registerDigitalCardTopUpCommission()
        regsiterFirebaseAnalyticsLogEvent()
    }

    fun unregisterEvents() {
        MPayBus.unregisterAllEvents()
    }

    // The helpers in this package reach the manager through these members.
    val instance: MPayManager get() = this
    val authCode: String? get() = authorizationCode
    fun getCardList() = getCards()
    fun findDigitalCard() = findDigitalIstanbulCard()
    fun getNonDigitalCards() = getNonIstanbulCards()
    fun saveCard(card: CardPropertyItem) = addCard(card)
    fun applyProfilingStateFor(state: ProfilingManager.AppProfilingState) = applyProfilingState(state)
    suspend fun generateCacheFor(manager: MPayManager) = manager.generateCache()
    suspend fun fetchAuthorizationCodeFor() = getAuthorizationCode()
    fun getCurrentActivityFor(manager: MPayManager) = manager.getCurrentActivity()
    fun getWalletInfoFromSsmsFor(manager: MPayManager, callback: (SSMSWalletInfo?) -> Unit) = manager.getWalletInfoFromSSMS(callback)
    fun getWalletInfoFromSsmsFor(callback: (SSMSWalletInfo?) -> Unit) = getWalletInfoFromSSMS(callback)
    fun setCardListFor(info: SSMSWalletInfo, callback: (Boolean) -> Unit) = setWalletInfoFromSSMS(info, callback)
    fun saveWalletInfoToSsms(manager: MPayManager, info: SSMSWalletInfo, callback: (Boolean) -> Unit) = manager.setWalletInfoFromSSMS(info, callback)
    fun setDigitalIstanbulCardOnSSMS(info: SSMSWalletInfo, callback: (Boolean) -> Unit) = setWalletInfoFromSSMS(info, callback)
    /**
     * The default argument lets callers omit the manager.
     */
    suspend fun getLastUsedCardFor(manager: MPayManager = this) = manager.getLastUsedCard()
    suspend fun getLastUsedCardTokenFor() = getLastUsedCardToken()
    fun setLastUsedCardFor(card: LastUsedCard?, callback: (Boolean) -> Unit) = setLastUsedCard(card, callback)
    fun setLastUsedCardFor(manager: MPayManager, card: LastUsedCard?, callback: (Boolean) -> Unit) = manager.setLastUsedCard(card, callback)
    fun saveBinDetailsFor(manager: MPayManager, details: BinDetails, callback: () -> Unit) = manager.saveBinDetails(details, callback)
    fun isBinInfoValidFor(manager: MPayManager, event: BinInfoResponseEvent) = manager.isBinInfoResponseValid(event)
    fun isDigitalCardResponseValidFor(event: DigitalCardResponseEvent) = isDigitalCardResponseValid(event)
    fun isDigitalCardBalanceValidFor(event: DigitalCardBalanceResponseEvent) = isDigitalCardBalanceResponseValid(event)
    suspend fun getCardBinInfoOnRemoteAndSaveFor(bin: String, requestToken: String) = getCardBinInfoOnRemoteAndSave(bin, requestToken)
    suspend fun getSavedBinDetailsFor(bin: String, requestToken: String) = getSavedBinDetails(bin, requestToken)
    /**
     * Looks up bin details with an empty request token.
     */
    suspend fun fetchBinDetailsFor(manager: MPayManager, bin: String) = manager.getSavedBinDetails(bin, "")
    suspend fun getSavedCardsDetailsOnRemoteFor(requestToken: String, savedCards: List<CardPropertyItem>) =
        getSavedCardsBinDetails(requestToken, savedCards)
    suspend fun getDigitalIstanbulCardOnRemoteFor(requestToken: String) = getDigitalIstanbulCardOnRemote(requestToken)
    fun getDigitalCardBalanceFromRemoteFor(cardInfo: DigitalCardInfo, requestToken: String, callback: (CardPropertyItem) -> Unit) =
        getDigitalIstanbulCardBalanceWithEntitiyFromRemote(cardInfo, requestToken, callback)
    /**
     * The card is built with an empty card number and name, and the expiry fields are set on the
     * result afterwards.
     */
    fun buildDigitalIstanbulCardPropertyFor(cardToken: String, expireMonth: String, expireYear: String, balance: Double?) =
        createDigitalIstanbulCard(cardToken, "", "", balance).apply {
            this.expireMonth = expireMonth
            this.expireYear = expireYear
        }
    fun saveCardPropertyToSSMSFor(item: CardPropertyItem?) = saveCardPropertyToSSMS(item)
    fun mapToTransactionHistoryFor(messages: List<Message>) = getTransactionHistory(messages)
    /**
     * Argument positions shift here: messageId becomes the recipient id and orderId becomes the
     * process id. Each null argument is turned into an empty string.
     */
    fun buildOutboxPaymentMessageFor(
        conversationId: String?, messageId: String?, payload: String, ecoId: String?, userId: String?, orderId: String?
    ) = createPaymentMessage(conversationId.orEmpty(), messageId.orEmpty(), payload, orderId.orEmpty(), ecoId.orEmpty(), userId.orEmpty())
    fun buildOutboxPaymentMessageFor(
        manager: MPayManager, conversationId: String?, messageId: String?, payload: String, ecoId: String?, userId: String?, orderId: String?
    ) = manager.buildOutboxPaymentMessageFor(conversationId, messageId, payload, ecoId, userId, orderId)
    /**
     * messageId becomes the id being replied to and orderId the process id. Null arguments are
     * turned into empty strings.
     */
    fun buildOutboxResponseMessageFor(
        conversationId: String?, messageId: String?, payload: String, ecoId: String?, userId: String?, orderId: String?
    ) = createPaymentResponseMessage(conversationId.orEmpty(), messageId.orEmpty(), payload, orderId.orEmpty(), ecoId.orEmpty(), userId.orEmpty())

    /**
     * Tells sendTransactions which asynchronous query produced a conversation batch, and with it
     * which completeness rule to apply.
     */
    enum class AsyncResultEvents {
        GET_MESSAGES_BY_TAG_RESULT_ASYNC_EVENT,
        GET_MESSAGES_BY_CATEGORY_RESULT_ASYNC_EVENT
    }
}
