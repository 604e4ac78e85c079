package com.selrira.ui.screen.webview.webappsdk.webgeneralevent

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.nfc.Tag
import android.os.Build
import android.util.Base64
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.chat.base.ChatLaunchHelper
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.webview.webappsdk.ContactPicker
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.uihelper.extensions.launchIo
import com.selrira.uihelper.extensions.launchMain
import com.selrira.webappsdk.KsGeneralEvents
import com.selrira.webappsdk.callbacks.WebBridge
import com.selrira.webappsdk.constants.WebActionType
import com.selrira.webappsdk.kwebtonative.WebToNativeBase
import com.selrira.webappsdk.model.AttachmentMessage
import com.selrira.webappsdk.model.CustomerData
import com.selrira.webappsdk.model.Deeplink
import com.selrira.webappsdk.model.MessageWithId
import com.selrira.webappsdk.model.MessageWithUserIdEcoId
import com.selrira.webappsdk.model.MiniAppInfo
import com.selrira.webappsdk.model.PlatformInfo
import com.selrira.webappsdk.model.PrintContent
import com.selrira.webappsdk.model.ReadCardInfo
import com.selrira.webappsdk.model.ResumeChat
import com.selrira.webappsdk.model.ServiceProvider
import com.selrira.webappsdk.model.ShareFile
import com.selrira.webappsdk.model.ShowAlertInfo
import com.selrira.webappsdk.util.ByteCodec
import java.io.File
import java.net.URLDecoder

/**
 * Answers the general web-app SDK events of a mini app (KsGeneralEvents) for the trusted web view:
 * chats, sharing, alerts, platform details, the contact picker, printing, logout and NFC card
 * reading. Scripts for the page go to the listener, which runs them in the web view.
 */
class GeneralEventHandler(private val activity: BaseActivity, private val listener: WebGeneralEventListener) : WebBridge {

    private val generalEvents = KsGeneralEvents(this, activity)
    private var serviceVersionUuid: String? = null
    private var readCardInfo: ReadCardInfo? = null

    fun getGeneralEvents(): KsGeneralEvents = generalEvents

    /** The service whose mini app the page is; its picture, title, description and URL answer KsUiGetMiniAppInfo. */
    fun setServiceVersionUuid(uuid: String?) {
        serviceVersionUuid = uuid
    }

    fun invokeNfcIntent(intent: Intent) = generalEvents.readCard(intent)

    override fun sendEventToWeb(script: String, delegate: WebToNativeBase?) {
        launchMain { listener.onNativeCommand(script, delegate) }
    }

    override fun onLogMessage(message: String?, details: String?) {
        debug(this, "[WebAppSDK] " + (message?.let { URLDecoder.decode(it, "UTF-8") } ?: "") + " => " + (details ?: ""), "onLogMessage", "GeneralEventHandler")
    }

    // KsUiSendURL
    override fun loadUrl(url: String) = listener.openWebPage(url)

    // KsUiShare: the content goes to a file of the given type (an extension or a MIME type), offered to other apps
    override fun shareFile(shareFile: ShareFile) {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(shareFile.mimeType) ?: shareFile.mimeType.substringAfterLast('/')
        val file = File(activity.cacheDir, "share_${System.currentTimeMillis()}.$extension")
        file.writeBytes(Base64.decode(shareFile.base64Data.substringAfter(","), Base64.DEFAULT))
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.ksfileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).setType(activity.contentResolver.getType(uri) ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    // KsUiShowAlert
    override fun showDynamicAlert(showAlertInfo: ShowAlertInfo, callback: (WebActionType) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(showAlertInfo.title)
            .setMessage(showAlertInfo.message)
            .setPositiveButton(showAlertInfo.positiveButtonText) { _, _ -> callback(WebActionType.POSITIVE) }
            .setNegativeButton(showAlertInfo.negativeButtonText) { _, _ -> callback(WebActionType.NEGATIVE) }
            .setCancelable(false)
            .show()
    }

    // KsResumeS2PChat: the conversation of the service's chat instance
    override fun resumeChat(resumeChat: ResumeChat) {
        launchIo {
            val node = ScpConversationsManager.getInstance().findConversationById(resumeChat.instanceId)?.contact
                ?: ScpContactManager.getInstance().getContactByServiceVersionUUIDBlocking(resumeChat.serviceId)
            launchMain { openService(node) }
        }
    }

    // KsUiSendString: a new activity with the text
    override fun shareString(message: String) = listener.openContactsScreen(message, false)

    // KsUiGetContactDetails: the picked contact is sent back under the request id
    override fun getContactDetails(requestId: String) {
        activity.activityResultRegistry.register("KsUiGetContactDetails$requestId", ContactPicker.ContactPickerContract(activity, requestId)) {
            generalEvents.submitContactDetail(it)
        }.launch(null)
    }

    // KsUiGetMiniAppInfo
    override fun getMiniAppInfo(callback: (MiniAppInfo) -> Unit) {
        launchIo {
            val node = serviceVersionUuid?.let { ScpContactManager.getInstance().getContactByServiceVersionUUIDBlocking(it) }
            callback(MiniAppInfo(ByteCodec.toDataUri(node?.avatar), node?.title, node?.description, (node as? ServiceTWVNode)?.openUrl))
        }
    }

    // KsUiOpenService
    override fun openServiceProvider(serviceProvider: ServiceProvider) {
        openService(ScpContactManager.getInstance().getServiceContactById(
            serviceProvider.serviceProviderEcoId, serviceProvider.serviceProviderUserId, serviceProvider.serviceName))
    }

    // KsUiGetPlatformDetails: answered under the request id
    override fun getPlatformDetails(requestId: String): PlatformInfo {
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        return PlatformInfo(Build.VERSION.RELEASE, "android", Build.SUPPORTED_ABIS.firstOrNull() ?: "", version, Build.MODEL,
            Build.VERSION.SDK_INT.toString(), WebView.getCurrentWebViewPackage()?.versionName ?: "").also { it.id = requestId }
    }

    // KsUiPrint
    override fun printJob(printContent: PrintContent) = listener.onGeneralEvent(printContent)

    // KsUiSendAttachmentMessage: the chat with the recipient, holding the message text
    override fun sendAttachmentMessage(attachmentMessage: AttachmentMessage) =
        openChat(attachmentMessage.recipientId, attachmentMessage.message)

    // KsDeepLink
    override fun openDeepLink(deeplink: Deeplink) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.universalLink))
        if (deeplink.app.isNotEmpty() && activity.packageManager.getLaunchIntentForPackage(deeplink.app) != null) intent.setPackage(deeplink.app)
        activity.startActivity(intent)
    }

    // KsUiSendMessage
    override fun sendMessage(messageWithId: MessageWithId) = openChat(messageWithId.recipientId, messageWithId.message)

    // KsCustomerData: no customer module is built into the app
    override fun onCustomerData(customerData: CustomerData) {
        warn(this, "No customer module for $customerData", "onCustomerData", "GeneralEventHandler")
    }

    // KsUiSendUserMessage
    override fun sendUserMessage(messageWithUserIdEcoId: MessageWithUserIdEcoId) {
        val contact = ScpContactManager.getInstance().getContactByEcoIdAndUserId(messageWithUserIdEcoId.ecoId, messageWithUserIdEcoId.userId)
        openChat(contact?.conversationId ?: "", messageWithUserIdEcoId.message)
    }

    // KsUiShowVerifyEmail: the profile, where the e-mail address is verified
    override fun showVerifyEmail() {
        activity.startActivity(Intent().setClassName(activity, "com.selrira.mprofile.EditProfileActivity"))
    }

    // KsUiLogout: back to the log-in, as the logout special command does
    override fun logout() {
        Thread { BackStackManager.instance.restart(activity, AstNavigationActivity::class.java, Intent()) }.start()
    }

    // KsUiStartReadingNFC
    override fun startReadingCard(readCardInfo: ReadCardInfo) {
        this.readCardInfo = readCardInfo
        generalEvents.checkAndEnableNFC()
    }

    override fun onTagRead(message: String, tag: Tag) = answerCard(message)

    // no NFC adapter
    override fun onNfcUnavailable() = answerCard("")

    override fun onTagError() = answerCard("")

    override fun onTagReadOnly() = answerCard("")

    override fun onTagWritten(result: String, dialog: DialogInterface) = dialog.dismiss()

    override fun onTagNotWritable(dialog: DialogInterface) = dialog.dismiss()

    private fun answerCard(data: String) {
        val id = readCardInfo?.id ?: return
        launchMain { generalEvents.evaluateScript(generalEvents.sendDataToWeb(id, data)) }
    }

    private fun openService(node: Any?) {
        val user = ContactDataHandler.getInstance().loggedInUser?.userIdentifier
        when (node) {
            is ServiceTWVNode -> node.openUrl?.let { listener.openWebPage(it) }
            is ServiceChatNode -> ChatLaunchHelper.startNewServiceChat(activity, user, node.ecoId, node.userId, node.conversationId,
                node.serviceProviderUUID.toString(), node.serviceVersionUUID.toString(), 2645)
            else -> warn(this, "No service found", "openService", "GeneralEventHandler")
        }
    }

    private fun openChat(conversationId: String, message: String) {
        ChatLaunchHelper.startExistingPersonChat(activity, ContactDataHandler.getInstance().loggedInUser?.userIdentifier, conversationId, message, false)
    }
}
