package common.web

import com.selrira.mpay.util.MPayConfigManager

/**
 * Tells the 3-D Secure web pages apart: the bank's pages are elsewhere, and the step ends when the
 * page comes back to the mPay server (mpay_config.json's baseUrl), whose callback page carries the
 * result.
 */
object UrlChecker {
    fun isCallbackUrl(url: String?): Boolean =
        url != null && url.startsWith(MPayConfigManager.entityInstance.mPayServerConfig.baseUrl)

    /** The payment 3-D Secure step's name for the same check. */
    fun isValid(url: String?): Boolean = isCallbackUrl(url)
}
