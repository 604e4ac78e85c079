/*
 * Creates a fresh ScpPaymentManager on each call; no instance is cached.
 */
package com.selrira.ui.wrappers.service.payment

internal object ScpPaymentManagerFactory : () -> ScpPaymentManager {

    override fun invoke(): ScpPaymentManager {
        return ScpPaymentManager()
    }
}
