/*
 * Declares the data a web page can ask the host for and the navigation it can trigger from lists
 * of services, activities and banners. Each fetch method has the Java shape of a Kotlin suspend
 * function: it takes a Continuation and returns Object, which is either the finished result or the
 * coroutine suspension marker, in which case the value arrives through the continuation later.
 * Navigation methods such as openAllChat and openActivityDetail return void.
 */
package com.selrira.webappsdk.callbacks;

import com.selrira.webappsdk.callbacks.events.WebMessageListener;
import com.selrira.webappsdk.model.ActivityData;
import com.selrira.webappsdk.model.ActivityList;
import com.selrira.webappsdk.model.BannerData;
import com.selrira.webappsdk.model.BannerList;
import com.selrira.webappsdk.model.ServiceData;
import com.selrira.webappsdk.model.ServiceList;
import com.selrira.webappsdk.model.UpdatedActivities;
import com.selrira.webappsdk.model.UpdatedActivitiesRequestList;
import com.selrira.webappsdk.model.UpdatedServiceRequestList;
import com.selrira.webappsdk.model.UpdatedServices;

import kotlin.coroutines.Continuation;

public interface WebDataListener extends WebMessageListener {
	void openAllChat();

	void openActivityDetail(ActivityData activityData);

	/**
	 * getPartnerList and getServiceList share one signature, so only the name tells them apart at a call
	 * site.
	 */
	Object getPartnerList(
			String filter,
			Continuation<? super ServiceList> continuation
	);

	/**
	 * Completes with a ServiceList, the same type getPartnerList produces.
	 */
	Object getServiceList(
			String filter,
			Continuation<? super ServiceList> continuation
	);

	/**
	 * Takes a request list instead of a String filter and completes with UpdatedServices.
	 */
	Object getUpdatedServiceData(
			UpdatedServiceRequestList filter,
			Continuation<? super UpdatedServices> continuation
	);

	/**
	 * onServiceItemClicked and openBannerDetail return nothing and take no continuation, unlike the fetch
	 * methods.
	 */
	void onServiceItemClicked(ServiceData serviceData);

	/**
	 * Activity counterpart of getUpdatedServiceData: a request list in, UpdatedActivities out.
	 */
	Object getUpdatedActivityData(
			UpdatedActivitiesRequestList filter,
			Continuation<? super UpdatedActivities> continuation
	);

	Object getActivitiesList(
			String filter,
			Continuation<? super ActivityList> continuation
	);

	Object getBannerList(
			String filter,
			Continuation<? super BannerList> continuation
	);

	void openBannerDetail(BannerData bannerData);
}
