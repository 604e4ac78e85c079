/*
 * Lists the reasons a URL can be blocked, giving each one a private integer key from -1 to 8.
 */
package com.selrira.webviewproxy

enum class AstUrlBlockedReason(private var key: Int) {
    UNKNOWN_ERROR(-1),
    WHITE_LIST_ERROR(1),
    CERTIFICATE_ERROR(2),
    CERTS_FROM_SERVER_EMPTY(3),
    TRUSTED_CERTS_EMPTY(4),
    SCREEN_OVERLAY_ERROR(5),
    HTTP_ERROR(6),
    SECURITY_MONITOR_ERROR(7),
    UNINTENDED_CHANNEL(8);

    companion object UrlReasonCompanion {}
}
