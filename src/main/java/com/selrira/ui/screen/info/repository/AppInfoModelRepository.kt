package com.selrira.ui.screen.info.repository

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.selrira.mpower.app.R
import i.c.d.d0.info.model.InfoModel
import app.info.section.FooterItem
import app.info.section.InfoSection
import app.info.section.InfoSectionWebSection
import app.info.section.KsInfoSection as TextInfoSection
import com.selrira.ui.api.StartConfig
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.screen.info.tag.AppInfoItemTag
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.launchMainCoroutine
import com.selrira.webviewproxy.PinningProxy
import com.selrira.wrapper.events.GetInformationResultEvent
import java.util.Locale
import java.util.TimeZone

class AppInfoModelRepository(private val context: Context, private val info: GetInformationResultEvent) {
    /**
     * The list holds one entry per tag, and setItemValue changes those entries in place, so the
     * callback receives this very list instance.
     */
    private val items: MutableList<InfoModel<AppInfoItemTag>> = mutableListOf()

    init {
        // Every tag is seeded here, so a tag that populate never sets still stays in the list with
        // the item InfoModel was built with.
        AppInfoItemTag.values().forEach {
            items.add(InfoModel(it))
        }
    }

    /**
     * Only the first entry with the tag is removed, and nothing happens if none is left, so a
     * second populate call does not fail here.
     */
    private fun removeItem(tag: AppInfoItemTag) {
        items.firstOrNull { it.tag == tag }?.let {
            items.remove(it)
        }
    }

    private fun setItemValue(tag: AppInfoItemTag, value: InfoSection) {
        items.firstOrNull { it.tag == tag }?.let {
            it.item = value
        }
    }

    /**
     * All work runs inside a coroutine, and onDoneAction is called only once, after the last entry
     * below is set.
     */
    fun populate(onDoneAction: (items: List<InfoModel<AppInfoItemTag>>) -> Unit) {
        launchCoroutine {
            setItemValue(
                AppInfoItemTag.APP_VERSION, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_appversion,
                    StartConfig(context).version
                )
            )

            // The major and build resources are joined with a dot; for example, "3" and "12" give
            // "3.12".
            val uiVersion =
                context.resources.getString(R.string.ksuiview_version_major) + "." + context.resources.getString(
                    R.string.ksuiview_version_build
                )
            setItemValue(
                AppInfoItemTag.UI_VERSION, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_ui_version,
                    uiVersion
                )
            )
            // TextUtils.isEmpty is true for null as well as for length zero, so the section gets
            // an empty string in either case.
            val twv = if (TextUtils.isEmpty(PinningProxy.versionNumber)) {
                ""
            } else {
                PinningProxy.versionNumber
            }
            setItemValue(
                AppInfoItemTag.TWV_VERSION, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_twv_version,
                    twv
                )
            )


            // Numeric part of the wrapper version, falling back to the SDK version
            val regex = Regex("\\d+(\\.\\d+)*")
            // find returns the first run of digit groups joined by dots; for example, "2.4.1-rc"
            // gives "2.4.1". A wrapper version with no digits gives null.
            val version = regex.find(UiMasterController.getInstance().wrapperVersion)?.value
            val cbversion = if (version == null) {
                info.sdkVersion
            } else {
                version
            }
            setItemValue(
                AppInfoItemTag.CB_VERSION, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_cb_version,
                    cbversion
                )
            )


            // Without a serial number in the event, the placeholder text for data that becomes
            // available after login is shown in its place.
            if (info.serialNumber.hasContent()) {
                setItemValue(
                    AppInfoItemTag.SERIAL_NUMBER, TextInfoSection(
                        R.string.ks_ast_005_infoscreen_view_label_serialnumber,
                        info.serialNumber
                    )
                )
            } else {
                setItemValue(
                    AppInfoItemTag.SERIAL_NUMBER,
                    TextInfoSection(
                        R.string.ks_ast_005_infoscreen_view_label_serialnumber,
                        context.getString(R.string.ks_ast_005_infoscreen_view_label_availableafterlogin)
                    )
                )
            }

            // Login is judged only by the user id; the tenant id is not checked here, so an empty
            // tenant id with a user id still takes the logged-in branch.
            if (!info.loggedInUserIdentifier.userId.hasContent()) {
                debug(
                    this,
                    "not logged in, setting values without logged-in-data.", "initInfoItemDataSet",
                    "AppInfoFragment"
                )
                setItemValue(
                    AppInfoItemTag.DEVICE_ID,
                    TextInfoSection(
                        R.string.ks_ast_005_infoscreen_view_label_deviceid,
                        context.getString(R.string.ks_ast_005_infoscreen_view_label_availableafterlogin)
                    )
                )
                setItemValue(
                    AppInfoItemTag.USER_ID,
                    TextInfoSection(
                        R.string.ks_ast_005_infoscreen_view_label_userid,
                        context.getString(R.string.ks_ast_005_infoscreen_view_label_availableafterlogin)
                    )
                )
                setItemValue(
                    AppInfoItemTag.TENANT_ID,
                    TextInfoSection(
                        R.string.ks_ast_005_infoscreen_view_label_tenantid,
                        context.getString(R.string.ks_ast_005_infoscreen_view_label_availableafterlogin)
                    )
                )
            } else {
                val identifier = KsUserIdentifier(info.loggedInUserIdentifier)
                // The lookup may yield null, and in that case the device id falls back to the
                // unknown string.
                val deviceInformation =
                    AstService.getInstance().getDeviceInformation(identifier)
                setItemValue(
                    AppInfoItemTag.DEVICE_ID,
                    TextInfoSection(
                        R.string.ks_ast_005_infoscreen_view_label_deviceid,
                        deviceInformation?.deviceId ?: context.getString(R.string.ks_unknown)
                    )
                )
                setItemValue(
                    AppInfoItemTag.USER_ID,
                    TextInfoSection(
                        R.string.ks_ast_005_infoscreen_view_label_userid,
                        info.loggedInUserIdentifier.userId
                    )
                )
                setItemValue(
                    AppInfoItemTag.TENANT_ID,
                    TextInfoSection(
                        R.string.ks_ast_005_infoscreen_view_label_tenantid,
                        info.loggedInUserIdentifier.tenantId
                    )
                )
            }

            // The text builds one line per activated user: the user's text, followed by ": name"
            // only when the device name is not empty. A user whose lookup returns null is left out
            // entirely. Each await finishes before the next user starts, so the lookups run one
            // after another. For example, users A (name "Phone") and B (empty name) give "A:
            // Phone\nB".
            val sb = StringBuilder()
            ContactDataHandler.getInstance().activatedUsers.forEachIndexed { index, user ->
                asyncIO {
                    AstService.getInstance().getDeviceInformation(user)
                }.await()?.let {
                    // The newline is added only once text has been written, so the text has no
                    // leading or trailing separator.
                    if (sb.isEmpty()) {
                        sb.append(user.toString())
                    } else {
                        sb.append("\n")
                        sb.append(user)
                    }
                    if (it.deviceName.isNotEmpty()) {
                        sb.append(": ")
                        sb.append(it.deviceName)
                    }
                }
            }
            setItemValue(
                AppInfoItemTag.ACTIVATED_ACCOUNTS, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_activated_accounts,
                    sb.toString()
                )
            )


            // Manufacturer and model are joined by one space.
            setItemValue(
                AppInfoItemTag.DEVICE_MODEL, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_model,
                    Build.MANUFACTURER + " " + Build.MODEL
                )
            )
            setItemValue(
                AppInfoItemTag.DEVICE_ANDROID_VERSION, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_androidversion,
                    Build.VERSION.RELEASE
                )
            )
            // Both the language and region texts are localized to the default locale itself, so
            // they change with the device language.
            setItemValue(
                AppInfoItemTag.DEVICE_LANGUAGE, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_language,
                    Locale.getDefault().displayName
                )
            )
            setItemValue(
                AppInfoItemTag.DEVICE_REGION, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_region,
                    Locale.getDefault().displayCountry
                )
            )
            setItemValue(
                AppInfoItemTag.DEVICE_TIMEZONE, TextInfoSection(
                    R.string.ks_ast_005_infoscreen_view_label_timezone,
                    TimeZone.getDefault().id
                )
            )

            // The licences entry is a web section that holds only its label resource.
            setItemValue(
                AppInfoItemTag.LICENCES,
                InfoSectionWebSection(R.string.ks_ast_005_infoscreen_view_button_licences)
            )
            // When turned off, the entry is removed rather than left empty, so the list handed on
            // is one entry shorter.
            if (ConfigManager.getInstance().isVendorCopyrightEnabled) {
                setItemValue(
                    AppInfoItemTag.SELRIRA_COPYRIGHT,
                    FooterItem(R.string.ks_ast_005_info_view_label_selrira_copyright)
                )
            } else {
                removeItem(AppInfoItemTag.SELRIRA_COPYRIGHT)
            }
            setItemValue(
                AppInfoItemTag.PDFTRON_COPYRIGHT,
                FooterItem(R.string.ks_ast_005_info_view_label_pdftron_copyright)
            )


            // The callback is switched to the main thread and receives the live list; changes made
            // to it afterwards would show up in that list.
            launchMainCoroutine { onDoneAction(items) }
        }
    }
}
