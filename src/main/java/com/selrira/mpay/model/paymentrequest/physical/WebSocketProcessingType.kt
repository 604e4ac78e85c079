/*
 * Names each web-socket processing type and keeps its matching wire string in status. The
 * companion object is empty.
 */
package com.selrira.mpay.model.paymentrequest.physical

enum class WebSocketProcessingType(val status: String) {
    INITIATE_PAYMENT("initiatePayment"),
    INITIATE_CARD_BALANCE("initiateCardBalance"),
    INITIATE_TOP_UP("initiateTopUp"),
    PROCESSING_DATA("processingData"),
    UNKNOWN("");

    companion object
}
