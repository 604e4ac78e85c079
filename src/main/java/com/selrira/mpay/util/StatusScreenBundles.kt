package com.selrira.mpay.util

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * These keys link the bundle built here to the screen that reads it. Renaming one silently breaks
 * the reader.
 */
object StatusScreenBundles {

    const val STATUS_SCREEN_IS_SUCCESSFUL = "STATUS_SCREEN_IS_SUCCESSFUL"
    const val STATUS_SCREEN_STATUS_TITLE = "STATUS_SCREEN_STATUS_TITLE"
    const val STATUS_SCREEN_STATUS_DESCRIPTION = "STATUS_SCREEN_STATUS_DESCRIPTION"
    const val STATUS_SCREEN_STATUS_TOOLBAR_TEXT = "STATUS_SCREEN_STATUS_TOOLBAR_TEXT"
    const val STATUS_SCREEN_PAID_AMOUNT = "STATUS_SCREEN_PAID_AMOUNT"
    const val STATUS_SCREEN_AVAILABLE_BALANCE = "STATUS_SCREEN_AVAILABLE_BALANCE"
    const val STATUS_SCREEN_PAYMENT_TYPE = "STATUS_SCREEN_PAYMENT_TYPE"
    const val STATUS_SCREEN_STATUS_DONE_BUTTON_TEXT = "STATUS_SCREEN_STATUS_DONE_BUTTON_TEXT"
    const val STATUS_SCREEN_STATUS_REDIRECT_AUTOMATICALLY = "STATUS_SCREEN_STATUS_REDIRECT_AUTOMATICALLY"
    const val STATUS_SCREEN_IS_ADD_CARD_FROM_PAYMENT = "STATUS_SCREEN_IS_ADD_CARD_FROM_PAYMENT"
    const val STATUS_SCREEN_POST_CANCEL_PAYMENT_EVENT = "STATUS_SCREEN_POST_CANCEL_PAYMENT_EVENT"

    fun createBundle(
        isSuccessful: Boolean,
        title: String,
        description: String,
        toolbarTitle: String,
        paidAmount: Double? = null,
        availableBalance: Double? = null,
        paymentType: String? = null,
        doneButtonText: String? = null,
        redirectAutomatically: Boolean = false,
        isAddCardFromPayment: Boolean = false,
        postCancelPaymentEvent: Boolean = false
        ): Bundle {
        // Boolean flags are always present and default to false, so readers can rely on them.
        return bundleOf(
            STATUS_SCREEN_IS_SUCCESSFUL to isSuccessful,
            STATUS_SCREEN_STATUS_TITLE to title,
            STATUS_SCREEN_STATUS_DESCRIPTION to description,
            STATUS_SCREEN_STATUS_TOOLBAR_TEXT to toolbarTitle,
            STATUS_SCREEN_STATUS_REDIRECT_AUTOMATICALLY to redirectAutomatically,
            STATUS_SCREEN_IS_ADD_CARD_FROM_PAYMENT to isAddCardFromPayment,
            STATUS_SCREEN_POST_CANCEL_PAYMENT_EVENT to postCancelPaymentEvent,
            STATUS_SCREEN_PAYMENT_TYPE to paymentType
        ).apply {
            // When null, this key is left out entirely. Payment type is the opposite: bundleOf
            // stores it even as a null value.
            if (doneButtonText != null) {
                putString(STATUS_SCREEN_STATUS_DONE_BUTTON_TEXT, doneButtonText)
            }
            // The amounts are stored only as a pair. If either is null, both keys are absent.
            if(paidAmount != null && availableBalance != null) {
                putDouble(STATUS_SCREEN_PAID_AMOUNT, paidAmount)
                putDouble(STATUS_SCREEN_AVAILABLE_BALANCE, availableBalance)
            }
        }
    }

    /**
     * The add-card 3-D Secure step's form: the action text is the toolbar text, the positive button
     * the done button, and going back to a cancelled payment posts its cancel event. The status
     * screen has no transaction-details action, so gotoTransactionDetails is not kept.
     */
    fun createBundle(
        success: Boolean,
        title: String,
        description: String,
        actionText: String,
        positiveButtonText: String? = null,
        gotoTransactionDetails: Boolean = false,
        isAddCardFromPayment: Boolean = false,
        returnToPayment: Boolean = false
    ): Bundle = createBundle(
        isSuccessful = success, title = title, description = description, toolbarTitle = actionText,
        doneButtonText = positiveButtonText, isAddCardFromPayment = isAddCardFromPayment,
        postCancelPaymentEvent = returnToPayment
    )

    /**
     * The payment 3-D Secure step's form: the details title is the toolbar text and the dismiss
     * title the done button. The status screen has no share or call-to-action buttons, so those
     * flags are not kept.
     */
    fun createBundle(
        paymentSuccess: Boolean,
        title: String,
        description: String,
        titleDetails: String,
        titleDismiss: String?,
        showCTAButton: Boolean = false,
        showShareButton: Boolean = false
    ): Bundle = createBundle(
        isSuccessful = paymentSuccess, title = title, description = description, toolbarTitle = titleDetails,
        doneButtonText = titleDismiss
    )
}
