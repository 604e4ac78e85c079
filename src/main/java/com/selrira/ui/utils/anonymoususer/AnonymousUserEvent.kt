/*
 * Models the outcomes of setting up an anonymous user as one closed type, so a `when` over these
 * events can cover every case. The cases are idle, initialization finished, a status text id, a
 * user added and a failure.
 */
package com.selrira.ui.utils.anonymoususer

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.wrapper.events.ErrorType

sealed class AnonymousUserEvent {
    object Idle: AnonymousUserEvent()
    data class InitializationDone(
        val baseContactWrapper: BaseContactWrapper?,
        val conversationId: String,
        val processName: String?,
        val serviceProviderUUID: String?,
        val serviceVersionUUID: String?
    ): AnonymousUserEvent()
    data class StatusUpdate(val textId: Int) : AnonymousUserEvent()
    /**
     * The constructor is protected so instances come from `create`, which sets `userIdentifier`
     * before `equals`, `hashCode` or `toString` read it. Reading it unset would throw.
     */
    class AnonymousUserAdded protected constructor() : AnonymousUserEvent() {
        lateinit var userIdentifier: KsUserIdentifier

        companion object {
            fun create(userIdentifier: KsUserIdentifier): AnonymousUserAdded =
                AnonymousUserAdded().also { it.userIdentifier = userIdentifier }
        }

        /**
         * Equality depends only on `userIdentifier`, which keeps it consistent with `hashCode`.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AnonymousUserAdded) {
                return false
            }
            return userIdentifier == other.userIdentifier
        }

        override fun hashCode(): Int = userIdentifier.hashCode()

        override fun toString(): String = "AnonymousUserAdded(userIdentifier=$userIdentifier)"
    }
    /**
     * `errorType` defaults to `COULD_NOT_CREATE_ANONYMOUS_USER`. Data-class equality also compares
     * `helper`.
     */
    data class Failure(val helper: CreateAnonymousUserHelper, val errorTitle: Int?, val textKey: Int, val reason: String?, val details: String?, val errorType: ErrorType = ErrorType.COULD_NOT_CREATE_ANONYMOUS_USER): AnonymousUserEvent()
}
