/*
 * Names the web-socket result states and keeps each one's wire string in status.
 */
package com.selrira.mpay.model.paymentrequest.physical

enum class WebSocketStatus(val status: String) {
    OK("ok"),
    RETRY("retry"),
    ERROR("error"),
    UNKNOWN("");

    companion object
}
