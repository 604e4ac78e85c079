/*
 * Supplies a newly constructed ScpContactManager on every invocation.
 */
package com.selrira.ui.wrappers.service

internal object ScpContactManagerFactory : Function0<ScpContactManager> {
    override fun invoke(): ScpContactManager = ScpContactManager()
}
