/*
 * Maps each navigation screen to its destination resource id and maps ids back to screens.
 * findByResId scans the entries in declaration order and falls back to Unknown when nothing
 * matches. getWebScreens returns a fixed subset of three entries, and that subset does not depend
 * on the ids.
 */
package com.selrira.ui.utils.navigation

import app.di.ResourceIds

/**
 * The JvmName on the property getter stops it from clashing on the JVM with the explicit
 * getResId() below. Both return resId.
 */
enum class KsNavigatorScreen(@get:JvmName("resIdValue") val resId: Int) {

    /**
     * This is the fallback that findByResId returns for an unmatched id. Its own id is the
     * platform's android.R.id.home.
     */
    Unknown(android.R.id.home),

    IAM_TWV(ResourceIds.navigation_iam_twv_fragment),
    LOGIN(ResourceIds.navigation_login_fragment),
    SWITCH_ACCOUNT(ResourceIds.navigation_switch_account_fragment),
    ACTIVATION(ResourceIds.navigation_activation_fragment),
    ACTIVATION_PIN(ResourceIds.navigation_activation_pin_fragment),
    REACTIVATION(ResourceIds.navigation_reactivation_fragment),
    REACTIVATION_PIN(ResourceIds.navigation_reactivation_pin_fragment),
    ADD_NEW_USER(ResourceIds.navigation_add_new_user_fragment),
    ADD_NEW_USER_PIN(ResourceIds.navigation_add_new_user_pin_fragment),
    QR_CODE_READER(ResourceIds.navigation_open_qr_code_reader),
    INFORMATION(ResourceIds.navigation_information_fragment),
    TRUSTED_WEB_VIEW(ResourceIds.navigation_trustedwebview_fragment),
    DEVELOPER_OPTIONS(ResourceIds.navigation_developer_options_fragment),
    SUPPORT_OPTIONS(ResourceIds.navigation_support_options_fragment),
    APP_INFO(ResourceIds.navigation_app_info_fragment),
    CONTACT_INFO(ResourceIds.navigation_contact_info),
    CONTACT_DETAILS(ResourceIds.navigation_contact_details),
    GROUP_INFO(ResourceIds.navigation_group_info),
    MID_FRAGMENT(ResourceIds.navigation_mid_fragment),
    SETTINGS_FRAGMENT(ResourceIds.navigation_settings_fragment),
    CHAT_SETTINGS_FRAGMENT(ResourceIds.navigation_chat_settings_fragment),
    LOGIN_OPTIONS_FRAGMENT(ResourceIds.navigation_login_options_fragment),
    CHANGE_PIN_FRAGMENT(ResourceIds.navigation_change_pin_fragment),
    PIN_VERIFY_FRAGMENT(ResourceIds.navigation_pin_verify_fragment),
    CHANGE_SIGNATURE_FRAGMENT(ResourceIds.navigation_change_signature_fragment),
    JSON_VIEW_FRAGMENT(ResourceIds.navigation_developer_jsonview_fragment),
    START_SCREEN_FRAGMENT(ResourceIds.navigation_startscreen_fragment),
    WEB_START_SCREEN_FRAGMENT(ResourceIds.navigation_web_startscreen_fragment),
    CONVERSATIONS_FRAGMENT(ResourceIds.navigation_conversations_fragment),
    CONTACT_NEW_FRAGMENT(ResourceIds.navigation_contact_new_fragment),
    PERSON_CHAT_FRAGMENT(ResourceIds.navigation_person_chat_fragment),
    SERVICE_CHAT_FRAGMENT(ResourceIds.navigation_service_chat_fragment),
    CHAT_FILE_PREVIEW_FRAGMENT(ResourceIds.navigation_chat_file_preview_fragment),
    CHAT_FILE_REVIEW_FRAGMENT(ResourceIds.navigation_chat_file_review_fragment),
    IMPORT_DOCUMENT_FRAGMENT(ResourceIds.navigation_import_document_fragment),
    CONTACT_SELECTION_FRAGMENT(ResourceIds.navigation_contact_selection_fragment),
    DOCU_SIGN_PDF_CREATE_FRAGMENT(ResourceIds.navigation_docu_sign_pdf_create_fragment),
    DOCU_SIGN_PDF_SIGN_FRAGMENT(ResourceIds.navigation_docu_sign_pdf_sign_fragment),
    DOCU_SIGN_PDF_READ_FRAGMENT(ResourceIds.navigation_docu_sign_pdf_read_fragment),
    DISCOVER_SEARCH_FRAGMENT(ResourceIds.navigation_discover_search_fragment),
    TRANSACTION_FRAGMENT(ResourceIds.navigation_transaction_fragment),
    TRANSACTION_PIN_FRAGMENT(ResourceIds.navigation_transaction_pin_fragment);

    /**
     * This explicit getter gives Java callers getResId(), while the generated property getter is
     * renamed to resIdValue.
     */
    fun getResId(): Int {
        return this.resId
    }

    companion object {

        fun findByResId(resId: Int) : KsNavigatorScreen {
            // Linear scan in declaration order, so if two entries share an id the earlier one
            // wins. Unknown is declared first, so android.R.id.home always maps back to Unknown.
            return KsNavigatorScreen.values().find { it.getResId() == resId } ?: Unknown
        }

        fun getWebScreens() : List<KsNavigatorScreen> {
            // Builds a new list on each call, so callers may hold or change it without affecting
            // later calls.
            return listOf(KsNavigatorScreen.IAM_TWV, KsNavigatorScreen.TRUSTED_WEB_VIEW, KsNavigatorScreen.WEB_START_SCREEN_FRAGMENT)
        }

    }
}
