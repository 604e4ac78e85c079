/*
 * Event names for the start screen: service, banner and activity lists, detail requests, and
 * notices that items were added, updated or removed. Each constant's string is read through
 * getValue.
 */
package com.selrira.webappsdk.constants;

public enum WebStartEvent {
	EVENT_KS_GET_ALL_SERVICE_LIST("KsUiGetAllServiceList"),
	EVENT_KS_GET_ALL_SERVICE_LIST_RESULT("KsUiGetAllServiceListResult"),
	EVENT_KS_GET_BANNER_LIST_RESULT("KsUiGetBannerListResult"),
	EVENT_KS_GET_SERVICE_DETAIL("KsUiGetServiceDetail"),
	EVENT_KS_CHAT_SEE_ALL("KsUiChatSeeAll"),
	EVENT_KS_GET_BANNER_DETAIL("KsUiGetBannerDetail"),
	EVENT_KS_GET_ACTIVITY_DETAIL("KsUiGetActivityDetail"),
	/**
	 * The constant name mentions a chat conversation list, but getValue returns
	 * "KsUiGetActivityListResult".
	 */
	EVENT_KS_GET_CHAT_CONVERSATION_LIST("KsUiGetActivityListResult"),
	EVENT_KS_SERVICE_UPDATED("KsUiServiceUpdated"),
	EVENT_KS_SERVICE_REMOVED("KsUiServiceRemoved"),
	EVENT_KS_SERVICE_ADDED("KsUiServiceAdded"),
	/**
	 * These three activity notices use a Ks prefix without Ui, unlike the service notices above.
	 */
	EVENT_KS_ACTIVITY_UPDATED("KsActivityUpdated"),
	EVENT_KS_ACTIVITY_REMOVED("KsActivityRemoved"),
	EVENT_KS_ACTIVITY_ADDED("KsActivityAdded"),
	EVENT_KS_GET_SERVICE_WITH_IDS("KsUiGetServicesWithIDs"),
	EVENT_KS_GET_ACTIVITY_WITH_IDS("KsUiGetActivitiesWithIDs"),
	EVENT_KS_FORCE_SERVICE_UPDATE("KsUiServiceView");

	private final String value;

	WebStartEvent(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
