/*
 * Maps each ErrorType to the string resources for a dialog title and message and to a
 * WarningActions value. Each entry carries the same name as the ErrorType it wraps, and
 * findByErrorType turns an incoming type back into its entry. Lookup is a linear scan over
 * values() that compares types. It returns null for a type with no entry, so callers must handle
 * that case.
 */
package com.selrira.ui.errorhandler.mc

import com.selrira.mpower.app.R
import com.selrira.wrapper.events.ErrorType

/**
 * Title and message are string resource ids, not texts; the last field is read through
 * getBehavior.
 */
enum class WarningEventHandler(private val errorType: ErrorType, private val errorTitle:Int, private val errorMessage:Int, private val behaivor:WarningActions) {
    /**
     * The two database entries share the generic warning title and differ only in their message.
     */
    SCP_ERROR_WRITING_DATABASE(ErrorType.SCP_ERROR_WRITING_DATABASE,R.string.ks_error_title_warning,R.string.ks_errordialog_scp_error_writing_database_message,WarningActions.APP_RESTART_REQUIRED),
    SCP_ERROR_READING_DATABASE(ErrorType.SCP_ERROR_READING_DATABASE,R.string.ks_error_title_warning,R.string.ks_errordialog_scp_error_reading_data_base_message,WarningActions.APP_RESTART_REQUIRED),
    /**
     * The first five entries use APP_RESTART_REQUIRED as their action.
     */
    CHAT_NOT_USABLE_SSL_ERROR(ErrorType.CHAT_NOT_USABLE_SSL_ERROR,R.string.ks_errordialog_chat_not_usable_ssl_error_title,R.string.ks_errordialog_chat_not_usable_ssl_error_message,WarningActions.APP_RESTART_REQUIRED),
    CHAT_NOT_USABLE_TOKEN_SERVER_ERROR(ErrorType.CHAT_NOT_USABLE_TOKEN_SERVER_ERROR,R.string.ks_errordialog_chat_not_usable_token_server_error_title,R.string.ks_errordialog_chat_not_usable_token_server_error_message,WarningActions.APP_RESTART_REQUIRED),
    SCP_CANNOT_BE_INITIALISED(ErrorType.SCP_CANNOT_BE_INITIALISED,R.string.ks_errordialog_scp_can_not_be_initialised_title,R.string.ks_errordialog_scp_can_not_be_initialised_message,WarningActions.APP_RESTART_REQUIRED),
    /**
     * Four entries use APP_CONTINUE: contact update, conversation id not found, media download and
     * media upload.
     */
    COULD_NOT_UPDATE_CONTACTS(ErrorType.COULD_NOT_UPDATE_CONTACTS,R.string.ks_errordialog_could_not_update_contacts_title,R.string.ks_errordialog_could_not_update_contacts_message,WarningActions.APP_CONTINUE),
    /**
     * The three contact list and contact data entries use APP_RESTART_OR_CONTINUE.
     */
    SCP_ERROR_RETRIEVING_PERSONAL_CONTACT_LIST(ErrorType.SCP_ERROR_RETRIEVING_PERSONAL_CONTACT_LIST,R.string.ks_errordialog_scp_error_retriving_personal_contact_list_title,R.string.ks_errordialog_scp_error_retriving_personal_contact_list_message,WarningActions.APP_RESTART_OR_CONTINUE),
    SCP_ERROR_RETRIEVING_CONTACT_DATA(ErrorType.SCP_ERROR_RETRIEVING_CONTACT_DATA,R.string.ks_errordialog_scp_error_retriving_contact_data_title,R.string.ks_errordialog_scp_error_retriving_contact_data_message,WarningActions.APP_RESTART_OR_CONTINUE),
    SCP_ERROR_PARSING_CONTACT_DATA(ErrorType.SCP_ERROR_PARSING_CONTACT_DATA,R.string.ks_errordialog_scp_error_parsing_contact_data_title,R.string.ks_errordialog_scp_error_parsing_contact_data_message,WarningActions.APP_RESTART_OR_CONTINUE),
    SCP_ERROR_CONVERSATION_ID_NOT_FOUND(ErrorType.SCP_ERROR_CONVERSATION_ID_NOT_FOUND,R.string.ks_errordialog_scp_error_conversation_id_not_found_title,R.string.ks_errordialog_scp_error_conversation_id_not_found_message,WarningActions.APP_CONTINUE),
    COULD_NOT_DOWNLOAD_MEDIA(ErrorType.COULD_NOT_DOWNLOAD_MEDIA,R.string.ks_errordialog_could_not_download_media_title,R.string.ks_errordialog_could_not_download_media_message,WarningActions.APP_CONTINUE),
    COULD_NOT_UPLOAD_MEDIA(ErrorType.COULD_NOT_UPLOAD_MEDIA,R.string.ks_errordialog_could_not_upload_media_title,R.string.ks_errordialog_could_not_upload_media_message,WarningActions.APP_CONTINUE);

    fun getBehavior():WarningActions = behaivor
    fun getErrorMessage():Int = errorMessage
    fun getErrorTitle():Int = errorTitle
    fun getErrorType():ErrorType = errorType

    companion object{
        /**
         * Compares by equality against each entry's type and returns the first match, or null for
         * an ErrorType not listed here.
         */
        fun findByErrorType(errorType: ErrorType):WarningEventHandler?{
            return values().find {
                it.getErrorType() == errorType
            }
        }
    }
}
