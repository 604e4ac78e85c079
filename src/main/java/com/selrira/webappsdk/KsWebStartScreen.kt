/*
 * Connects the web start screen's named events to the host's WebDataListener, and sends answers
 * and change notices back to the web as evaluated scripts. setup first clears every event name
 * through disconnectEvents, then, when webToNative is present, registers one WebToNativeHandler
 * for each event. Detail events check their required payload keys, copy string fields into
 * ServiceData, BannerData or ActivityData, and pass that model to a listener callback. List and
 * update-request events need an "id", ask the listener for data inside
 * CoroutineLauncher.launchMain, and send the result back with that same id. onActivityUpdated and
 * onServiceUpdated work in the other direction, emitting change notices that the web never asked
 * for.
 */
package com.selrira.webappsdk

import com.google.gson.Gson
import com.selrira.webappsdk.callbacks.WebDataListener
import com.selrira.webappsdk.constants.WebStartEvent
import com.selrira.webappsdk.kwebtonative.KWebToNative
import com.selrira.webappsdk.kwebtonative.WebToNativeHandler
import com.selrira.webappsdk.model.ActivityData
import com.selrira.webappsdk.model.BannerData
import com.selrira.webappsdk.model.ServiceData
import com.selrira.webappsdk.model.UpdatedActivitiesRequestList
import com.selrira.webappsdk.model.UpdatedServiceRequestList
import com.selrira.webappsdk.util.CoroutineLauncher
import com.selrira.webappsdk.util.MapUtils
import org.json.JSONObject

/**
 * KsWebStartScreen
 *
 * Registers and handles the web start screen events.
 */
class KsWebStartScreen (private val listener: WebDataListener) : BaseManager(listener) {

    /**
     * Registers the service detail event. The handler only logs, and leaves all checks and model
     * building to handleServiceDetailEvent.
     */
    private fun handleGetServiceDetailEvent(kToNative: KWebToNative) {
        log("Called", "handleGetServiceDetailEvent")

        // disconnectEvents removes this same event name, and setup calls it before registering, so
        // a repeated setup first clears the old name and then adds this handler again.
        kToNative.addListener(WebStartEvent.EVENT_KS_GET_SERVICE_DETAIL.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(
                    MapUtils.toPayloadLog(payload),
                    "handleGetServiceDetailEvent | onMessage"
                )

                handleServiceDetailEvent(payload)
            }
        })
    }

    private fun handleChatSeeAllEvent(kToNative: KWebToNative) {
        log("Called", "handleChatSeeAllEvent")

        kToNative.addListener(WebStartEvent.EVENT_KS_CHAT_SEE_ALL.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(MapUtils.toPayloadLog(payload), "handleChatSeeAllEvent")

                // Any payload opens all chats. The payload is only logged and never checked.
                listener.openAllChat()
            }
        })
    }

    /**
     * Builds a ServiceData from the payload and passes it to onServiceItemClicked. It returns
     * after a log line if "type", "url" or "ecoId" fails MapUtils.hasValidKey. Only those three
     * keys are checked. The other twenty keys are read with MapUtils.getString whatever they hold,
     * so optional fields reach the model as getString returns them for absent keys.
     */
    private fun handleServiceDetailEvent(payload: Map<Any, Any>) {
        log(MapUtils.toPayloadLog(payload), "handleServiceDetailEvent")

        // validate data before continue.
        val typeVerified = MapUtils.hasValidKey(payload, "type")
        // The checks run in a fixed order and stop at the first failure. A payload missing both
        // "type" and "url" therefore logs only the type message.
        if (!typeVerified) {
            log("type key not found in the data", "handleServiceDetailEvent")
            return
        }
        val urlVerified = MapUtils.hasValidKey(payload, "url")
        if (!urlVerified) {
            log("url key not found in the data", "handleServiceDetailEvent")
            return
        }
        val ecoIdVerified = MapUtils.hasValidKey(payload, "ecoId")
        if (!ecoIdVerified) {
            log("ecoId key not found in the data", "handleServiceDetailEvent")
            return
        }

        // Proceed with data If all required details exist
        val type = MapUtils.getString(payload, "type")
        val ecoId = MapUtils.getString(payload, "ecoId")
        val serviceVersionUUID = MapUtils.getString(payload, "serviceVersionUUID")
        val url = MapUtils.getString(payload, "url")
        val image = MapUtils.getString(payload, "image")
        val detail = MapUtils.getString(payload, "detail")
        val name = MapUtils.getString(payload, "name")
        val title = MapUtils.getString(payload, "title")
        val serviceSection = MapUtils.getString(payload, "serviceSection")
        val serviceContactEcoId = MapUtils.getString(payload, "serviceContactEcoId")
        val serviceContactUserId = MapUtils.getString(payload, "serviceContactUserId")
        val serviceProviderContactEcoId = MapUtils.getString(payload, "serviceProviderContactEcoId")
        val serviceProviderContactUserId = MapUtils.getString(payload, "serviceProviderContactUserId")
        val serviceProviderContactUUid = MapUtils.getString(payload, "serviceProviderContactUUid")
        val serviceType = MapUtils.getString(payload, "serviceType")
        val clientId = MapUtils.getString(payload, "clientId")
        val storeUrl = MapUtils.getString(payload, "storeUrl")
        val processName = MapUtils.getString(payload, "processName")
        val priority = MapUtils.getString(payload, "priority")
        val communicationType = MapUtils.getString(payload, "communicationType")
        val redirectUrl = MapUtils.getString(payload, "redirectUrl")
        val scope = MapUtils.getString(payload, "scope")
        val appUrl = MapUtils.getString(payload, "appUrl")

        // The arguments are positional, so they must follow ServiceData's constructor order:
        // detail first, then ecoId, with type eighth. This is not the order in which the keys were
        // read above, and swapping two strings would still compile.
        val serviceData = ServiceData(
            detail,
            ecoId,
            serviceVersionUUID,
            name,
            image,
            url,
            title,
            type,
            serviceSection,
            serviceContactEcoId,
            serviceContactUserId,
            serviceProviderContactEcoId,
            serviceProviderContactUserId,
            serviceProviderContactUUid,
            serviceType,
            clientId,
            storeUrl,
            processName,
            priority,
            communicationType,
            redirectUrl,
            scope,
            appUrl
        )

        // Service details go to onServiceItemClicked. Banner details use openBannerDetail and activity
        // details use openActivityDetail, so each kind reaches a different listener callback.
        listener.onServiceItemClicked(serviceData)
    }

    /**
     * Builds an ActivityData and passes it to openActivityDetail. This is reached only through
     * handleGetActivityDetail. "type", "url" and "conversationId" are required; a failed check
     * logs and returns before any field is read.
     */
    private fun handleActivityDetailEvent(payload: Map<Any, Any>) {
        log(MapUtils.toPayloadLog(payload), "handleActivityDetailEvent")

        // validate data before continue.
        val typeVerified = MapUtils.hasValidKey(payload, "type")
        if (!typeVerified) {
            log("type key not found in the data", "handleActivityDetailEvent")
            return
        }
        val urlVerified = MapUtils.hasValidKey(payload, "url")
        if (!urlVerified) {
            log("url key not found in the data", "handleActivityDetailEvent")
            return
        }
        // threadId, image, detail, name, title and timestamp are optional and are read unchecked
        // below. An activity without a thread still reaches the listener.
        val conversationIdVerified = MapUtils.hasValidKey(payload, "conversationId")
        if (!conversationIdVerified) {
            log("conversationId key not found in the data", "handleActivityDetailEvent")
            return
        }

        // Proceed with data If all required details exist
        val type = MapUtils.getString(payload, "type")
        val conversationId = MapUtils.getString(payload, "conversationId")
        val threadId = MapUtils.getString(payload, "threadId")
        val url = MapUtils.getString(payload, "url")
        val image = MapUtils.getString(payload, "image")
        val detail = MapUtils.getString(payload, "detail")
        val name = MapUtils.getString(payload, "name")
        val title = MapUtils.getString(payload, "title")
        // timestamp stays a string. No parsing, format check or range check happens before it goes
        // into ActivityData.
        val timestamp = MapUtils.getString(payload, "timestamp")


        // The argument order is positional, as with ServiceData: conversationId is second and
        // threadId is third.
        val activityData = ActivityData(
            detail,
            conversationId,
            threadId,
            name,
            image,
            url,
            title,
            type,
            timestamp
        )

        // Activity details are delivered through openActivityDetail, unlike the service and banner
        // paths.
        listener.openActivityDetail(activityData)
    }

    /**
     * The banner handler builds BannerData inline instead of delegating to a helper. Only "id" and
     * "url" are required, so unlike the service path a banner without "type" still reaches
     * openBannerDetail.
     */
    private fun handleGetBannerDetailEvent(kToNative: KWebToNative) {
        log("Called", "handleGetBannerDetailEvent")

        kToNative.addListener(WebStartEvent.EVENT_KS_GET_BANNER_DETAIL.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(
                    MapUtils.toPayloadLog(payload),
                    "handleGetBannerDetailEvent"
                )

                // validate data before continue.
                val idVerified = MapUtils.hasValidKey(payload, "id")
                if (!idVerified) {
                    log("id key not found in the data", "handleGetBannerDetailEvent")
                    return
                }
                val urlVerified = MapUtils.hasValidKey(payload, "url")
                if (!urlVerified) {
                    log("url key not found in the data", "handleGetBannerDetailEvent")
                    return
                }

                // Proceed with data If all required details exist
                val id = MapUtils.getString(payload, "id")
                val url = MapUtils.getString(payload, "url")
                val type = MapUtils.getString(payload, "type")
                val image = MapUtils.getString(payload, "image")
                val detail = MapUtils.getString(payload, "detail")
                val name = MapUtils.getString(payload, "name")
                val title = MapUtils.getString(payload, "title")
                val serviceSection = MapUtils.getString(payload, "serviceSection")
                val serviceContactEcoId = MapUtils.getString(payload, "serviceContactEcoId")
                val serviceContactUserId = MapUtils.getString(payload, "serviceContactUserId")
                val serviceProviderContactEcoId = MapUtils.getString(payload, "serviceProviderContactEcoId")
                val serviceProviderContactUserId = MapUtils.getString(payload, "serviceProviderContactUserId")
                val serviceProviderContactUUid = MapUtils.getString(payload, "serviceProviderContactUUid")
                val serviceType = MapUtils.getString(payload, "serviceType")
                val clientId = MapUtils.getString(payload, "clientId")
                val storeUrl = MapUtils.getString(payload, "storeUrl")
                val processName = MapUtils.getString(payload, "processName")
                val priority = MapUtils.getString(payload, "priority")
                val communicationType = MapUtils.getString(payload, "communicationType")
                val redirectUrl = MapUtils.getString(payload, "redirectUrl")
                val scope = MapUtils.getString(payload, "scope")
                val appUrl = MapUtils.getString(payload, "appUrl")

                // BannerData takes the same trailing fields as ServiceData, from serviceSection
                // through appUrl. It has id where ServiceData has ecoId, and it has no
                // serviceVersionUUID.
                val bannerData = BannerData(
                    detail,
                    id,
                    name,
                    image,
                    url,
                    title,
                    type,
                    serviceSection,
                    serviceContactEcoId,
                    serviceContactUserId,
                    serviceProviderContactEcoId,
                    serviceProviderContactUserId,
                    serviceProviderContactUUid,
                    serviceType,
                    clientId,
                    storeUrl,
                    processName,
                    priority,
                    communicationType,
                    redirectUrl,
                    scope,
                    appUrl
                )

                // This is the only path that ends in openBannerDetail. A payload that fails either
                // check produces just a log line and no callback.
                listener.openBannerDetail(bannerData)
            }
        })
    }

    /**
     * The web sends an "id", the listener supplies the banner list for it, and sendDataToWeb(id,
     * data) produces the script that evaluateScript runs. The same id goes back with the data. The
     * list events below follow the same request and reply shape.
     */
    private fun handleGetBannerListResultEvent(kToNative: KWebToNative) {
        log("Called", "handleGetBannerListResultEvent")

        kToNative.addListener(WebStartEvent.EVENT_KS_GET_BANNER_LIST_RESULT.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(
                    MapUtils.toPayloadLog(payload),
                    "handleGetBannerListResultEvent"
                )

                // validate data before continue.
                val hasId = MapUtils.hasValidKey(payload, "id")
                if (!hasId) {
                    log("id key not found in the data", "handleGetBannerListResultEvent")
                    return
                }

                // Proceed with data If all required details exist
                val id = MapUtils.getString(payload, "id")
                // The lookup and the reply run inside CoroutineLauncher.launchMain, so handle
                // returns before the answer is sent. The id captured here decides which request
                // each reply is tagged with.
                CoroutineLauncher.launchMain {
                    val data = listener.getBannerList(id)
                    evaluateScript(sendDataToWeb(id, data))
                    log("sendDataToWeb triggered with id => $id", "handleGetBannerListResultEvent")
                }
            }
        })
    }

    /**
     * This follows the same request and reply shape as the banner list, but it has no log line
     * after the send.
     */
    private fun handleGetChatConversationListResultEvent(kToNative: KWebToNative) {
        log("Called", "handleGetChatConversationListResultEvent")

        kToNative.addListener(WebStartEvent.EVENT_KS_GET_CHAT_CONVERSATION_LIST.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(
                    MapUtils.toPayloadLog(payload),
                    "handleGetChatConversationListResultEvent"
                )

                // validate data before continue.
                val hasId = MapUtils.hasValidKey(payload, "id")
                if (!hasId) {
                    log("id key not found in the data", "handleGetChatConversationListResultEvent")
                    return
                }

                // Proceed with data If all required details exist
                val id = MapUtils.getString(payload, "id")
                // This event is answered with getActivitiesList, keyed by the id the web supplied.
                CoroutineLauncher.launchMain {
                    val data = listener.getActivitiesList(id)
                    evaluateScript(sendDataToWeb(id, data))
                }
            }
        })
    }

    /**
     * One event serves two lists. The payload's "type" picks the listener method, and the "id"
     * tags the reply.
     */
    private fun handleGetAllServiceListResultEvent(kToNative: KWebToNative) {
        log("Called", "handleGetAllServiceListResultEvent")

        kToNative.addListener(WebStartEvent.EVENT_KS_GET_ALL_SERVICE_LIST_RESULT.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(
                    MapUtils.toPayloadLog(payload),
                    "handleGetAllServiceListResultEvent"
                )

                // validate data before continue.
                val hasId = MapUtils.hasValidKey(payload, "id")
                if (!hasId) {
                    log("id key not found in the data", "handleGetAllServiceListResultEvent")
                    return
                }

                // Proceed with data If all required details exist
                val id = MapUtils.getString(payload, "id")
                // "type" is not checked by hasValidKey, so it may hold whatever getString returns
                // for an absent key.
                val type = MapUtils.getString(payload, "type")
                // Only "service" and "partner" match. Any other value, including a missing type,
                // launches nothing, and the web gets no reply for that id. For example, {"id":
                // "7", "type": "partner"} calls getPartnerList("7") and sends its result back
                // tagged "7".
                when (type) {
                    "service" -> {
                        CoroutineLauncher.launchMain {
                            val data = listener.getServiceList(id)
                            evaluateScript(sendDataToWeb(id, data))
                        }
                    }

                    "partner" -> {
                        CoroutineLauncher.launchMain {
                            val data = listener.getPartnerList(id)
                            evaluateScript(sendDataToWeb(id, data))
                        }
                    }
                }
            }
        })
    }

    /**
     * Registers the activity detail event. All validation lives in handleActivityDetailEvent.
     */
    private fun handleGetActivityDetail(kToNative: KWebToNative) {
        log("Called", "handleGetActivityDetail")

        kToNative.addListener(WebStartEvent.EVENT_KS_GET_ACTIVITY_DETAIL.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(
                    MapUtils.toPayloadLog(payload),
                    "handleGetActivityDetail"
                )

                handleActivityDetailEvent(payload)
            }
        })
    }

    /**
     * Answers a request for the current data of changed services. "id" tags the reply, and
     * "updatedService" must be present before anything is parsed.
     */
    private fun handleGetUpdatedServiceData(kToNative: KWebToNative) {
        log("Called", "handleGetUpdatedServiceData")

        kToNative.addListener(WebStartEvent.EVENT_KS_GET_SERVICE_WITH_IDS.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(
                    MapUtils.toPayloadLog(payload),
                    "handleGetUpdatedServiceData"
                )

                // validate data before continue.
                val hasId = MapUtils.hasValidKey(payload, "id")
                if (!hasId) {
                    log("id key not found in the data", "handleGetUpdatedServiceData")
                    return
                }
                val hasUpdatedService = MapUtils.hasValidKey(payload, "updatedService")
                if (!hasUpdatedService) {
                    log("updatedService key not found in the data", "handleGetUpdatedServiceData")
                    return
                }

                // The whole payload, not just "updatedService", is turned into JSON text with
                // org.json and parsed by Gson into UpdatedServiceRequestList. Gson ignores keys
                // that the model has no field for. The parse runs before launchMain, on the thread
                // that called handle, and Gson throws there if a value's JSON type does not fit
                // the model.
                val serviceChangeListModel = Gson().fromJson(
                    JSONObject(payload).toString(),
                    UpdatedServiceRequestList::class.java
                )

                CoroutineLauncher.launchMain {
                    // id is read inside the coroutine from the captured payload. Its presence was
                    // already checked before launching.
                    val id = MapUtils.getString(payload, "id")
                    val data = listener.getUpdatedServiceData(serviceChangeListModel)
                    evaluateScript(sendDataToWeb(id, data))
                }
            }
        })
    }

    /**
     * This mirrors handleGetUpdatedServiceData for activities. It requires "id" and
     * "updatedActivities", parses the whole payload into UpdatedActivitiesRequestList, and replies
     * with getUpdatedActivityData's result tagged by "id".
     */
    private fun handleGetUpdatedActivityData(kToNative: KWebToNative) {
        log("Called", "handleGetUpdatedActivityData")

        kToNative.addListener(WebStartEvent.EVENT_KS_GET_ACTIVITY_WITH_IDS.value, object : WebToNativeHandler() {
            override fun handle(payload: Map<Any, Any>) {
                log(
                    MapUtils.toPayloadLog(payload),
                    "handleGetUpdatedActivityData"
                )

                // validate data before continue.
                val hasId = MapUtils.hasValidKey(payload, "id")
                if (!hasId) {
                    log("id key not found in the data", "handleGetUpdatedActivityData")
                    return
                }
                val hasUpdatedActivities = MapUtils.hasValidKey(payload, "updatedActivities")
                if (!hasUpdatedActivities) {
                    log("updatedActivities key not found in the data", "handleGetUpdatedActivityData")
                    return
                }

                // As with services, Gson reads the whole payload as JSON text. A value whose type
                // does not fit UpdatedActivitiesRequestList makes it throw here, before any
                // coroutine is launched.
                val changeListModel = Gson().fromJson(
                    JSONObject(payload).toString(),
                    UpdatedActivitiesRequestList::class.java
                )

                CoroutineLauncher.launchMain {
                    val id = MapUtils.getString(payload, "id")
                    val data = listener.getUpdatedActivityData(changeListModel)
                    evaluateScript(sendDataToWeb(id, data))
                }
            }
        })
    }

    /**
     * Pushes a change notice to the web without any request from it. The id list goes into
     * buildEmitScript under EVENT_KS_ACTIVITY_UPDATED. Building and evaluating the script both
     * happen inside launchMain.
     */
    fun onActivityUpdated(updatedActivityIds: UpdatedActivitiesRequestList) {
        CoroutineLauncher.launchMain {
            val script = buildEmitScript(WebStartEvent.EVENT_KS_ACTIVITY_UPDATED.value, updatedActivityIds)
            evaluateScript(script)
        }
    }

    /**
     * This is the service counterpart of onActivityUpdated. It emits updatedServiceIds under
     * EVENT_KS_SERVICE_UPDATED through the same launchMain path.
     */
    fun onServiceUpdated(updatedServiceIds: UpdatedServiceRequestList) {
         CoroutineLauncher.launchMain {
            val script =
                buildEmitScript(WebStartEvent.EVENT_KS_SERVICE_UPDATED.value, updatedServiceIds)
            evaluateScript(script)
        }
    }

    /**
     * Calling disconnectEvents first means that repeated setup calls end with one registration per
     * event name.
     */
    override fun setup() {
        log("Called", "setUpEvents")

        // Step 1: Remove previous listener with similar names if any before setting a new one for the same event name
        disconnectEvents()

        // Step 2: Add event listeners
        val kToNative = webToNative
        // When webToNative is null, setup registers nothing and only logs. disconnectEvents above
        // has the same null check, so it also did nothing.
        if (kToNative != null) {
            // handlers
            handleGetServiceDetailEvent(kToNative)
            handleChatSeeAllEvent(kToNative)
            handleGetBannerDetailEvent(kToNative)
            handleGetBannerListResultEvent(kToNative)
            handleGetChatConversationListResultEvent(kToNative)
            handleGetAllServiceListResultEvent(kToNative)
            handleGetActivityDetail(kToNative)
            handleGetUpdatedServiceData(kToNative)
            handleGetUpdatedActivityData(kToNative)
        } else {
            log("getKwebToNative() was null", "setUpEvents")
        }
    }

    /**
     * This method is public and is also called first by setup. It removes ten event names: the
     * nine that setup registers plus EVENT_KS_GET_ALL_SERVICE_LIST. When webToNative is null, it
     * only logs.
     */
    fun disconnectEvents() {
        log("Called", "disconnectEvents")
        // Remove all event listeners of this screen
        val kToNative = webToNative
        if (kToNative != null) {
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_ALL_SERVICE_LIST.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_SERVICE_DETAIL.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_CHAT_SEE_ALL.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_BANNER_DETAIL.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_BANNER_LIST_RESULT.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_CHAT_CONVERSATION_LIST.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_ALL_SERVICE_LIST_RESULT.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_ACTIVITY_DETAIL.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_SERVICE_WITH_IDS.value)
            kToNative.removeListener(WebStartEvent.EVENT_KS_GET_ACTIVITY_WITH_IDS.value)
        } else {
            log("getKwebToNative() was null", "disconnectEvents")
        }
    }

}
