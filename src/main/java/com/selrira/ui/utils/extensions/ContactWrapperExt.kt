/*
 * Converts chat and TWV service nodes into SelriraSliderViewPageModel.ServiceInfo launch requests,
 * each wrapping the source node as serviceVersionNode.
 */
package com.selrira.ui.utils.extensions

import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceExternalAppNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchScoped

/**
 * Sets only serviceVersionNode, so every other ServiceInfo parameter keeps its default and no
 * openUrl is passed.
 */
fun ServiceChatNode.toChatLaunchRequest(): SelriraSliderViewPageModel.ServiceInfo =
    SelriraSliderViewPageModel.ServiceInfo(serviceVersionNode = this)

/**
 * Unlike the chat conversion, this also carries the node's openUrl into the request, alongside the
 * node itself.
 */
fun ServiceTWVNode.toTwvLaunchRequest(): SelriraSliderViewPageModel.ServiceInfo =
    SelriraSliderViewPageModel.ServiceInfo(openUrl = openUrl, serviceVersionNode = this)
