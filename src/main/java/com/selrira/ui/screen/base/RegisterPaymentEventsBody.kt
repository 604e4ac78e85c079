/*
 * Runs runInitMPayCardListCache on the activity, then registers payment events with a callback
 * that only logs the result.
 */
package com.selrira.ui.screen.base

import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.registerPaymentEventsBody(
    base: BaseActivity,
) {
    base.runInitMPayCardListCache()
    ScpPaymentManager.instance.registerPaymentEvents(
        callback = LogRegisterResultListener(this),
    )
}
