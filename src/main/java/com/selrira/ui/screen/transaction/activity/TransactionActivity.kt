package com.selrira.ui.screen.transaction.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selrira.ui.R
import app.di.NavGraphIds
import app.ui.callback.MessageListener
import app.ui.callback.StatusListener
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.transaction.fragment.TransactionPinFragment
import com.selrira.ui.utils.extensions.debug
import com.selrira.wrapper.events.ConfirmationType
import com.selrira.wrapper.events.DisplayConfirmationEvent
import com.selrira.wrapper.events.DisplayConfirmationResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ProvidePinEvent
import com.selrira.wrapper.events.ProvidePinResultEvent
import com.selrira.wrapper.events.StatusType
import com.selrira.wrapper.events.TransactionPinRequiredRequestEvent
import com.selrira.wrapper.events.TriggerBannerEvent

/**
 * Hosts a transaction confirmation (graph navigation_transaction). BaseActivity starts it on a
 * [TriggerBannerEvent]; opened from a transaction push, it asks the core for the transaction
 * (StartTransactionEvent), as it does when a later push brings it back. The core then asks for the confirmation ([DisplayConfirmationEvent]) or
 * for the transaction PIN ([TransactionPinRequiredRequestEvent]). The screens answer through the
 * listeners: approve and deny become a [DisplayConfirmationResultEvent], a PIN a [ProvidePinEvent].
 */
class TransactionActivity : NavigationActivity(), StatusListener, MessageListener {

    override val layoutResId: Int = R.layout.ks_activity_transaction

    override val navGraphId: Int = NavGraphIds.navigation_transaction

    /** Seconds the user has to answer, from the banner. */
    private var transactionTime = 0L

    private var confirmationType: ConfirmationType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && intent.hasExtra("STARTED_FROM_PUSH")) AstService.getInstance().sendStartTransactionEvent()
    }

    /** A later push brings this screen back (REORDER_TO_FRONT): it asks the core for that transaction too. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("STARTED_FROM_PUSH")) AstService.getInstance().sendStartTransactionEvent()
    }

    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        return when (event) {
            is TriggerBannerEvent -> {
                transactionTime = event.timer.toLong()
                super.accept(abstractService, event)
            }
            is DisplayConfirmationEvent -> {
                confirmationType = event.confirmationType
                runOnUiThread { navigator?.openTransaction(transactionTime, event.displayData) }
                true
            }
            is TransactionPinRequiredRequestEvent -> {
                val user = ContactDataHandler.getInstance().getLoggedInUser()?.userIdentifier
                runOnUiThread {
                    user?.let { navigator?.openTransactionPin(event.timerInformation.toLong(), it) }
                        ?: debug("No logged-in user for the transaction PIN", "accept", "TransactionActivity")
                }
                true
            }
            else -> super.accept(abstractService, event)
        }
    }

    /** Approve: the confirmation shown, [transactionText] its text. */
    override fun onApproved(transactionText: String?) {
        debug("Transaction approved", "onApproved", "TransactionActivity")
        finishWith(StatusType.OK)
    }

    /** Deny, by the user or because the time ran out ([isExpired] is then true). */
    override fun onDenied(isExpired: Boolean) {
        debug("Transaction denied, expired = [$isExpired]", "onDenied", "TransactionActivity")
        finishWith(StatusType.NEGATIVE)
    }

    /** The PIN typed: the core's answer ends the transaction, or a wrong PIN is said with the tries left. */
    override fun onPinEntered(pin: String?) {
        AstService.getInstance().sendEvent(ProvidePinEvent(confirmationType, pin))?.then { result ->
            val answer = result as? ProvidePinResultEvent
            runOnUiThread { if (answer?.status == StatusType.OK) finishWith(null) else showWrongPin(answer?.retryCounter ?: 0) }
        }
    }

    /** As the log-in screen says it; OK lets the user type the PIN again. */
    private fun showWrongPin(retryCounter: Int) {
        QueuedMessageDialogBuilder(this)
            .setTitleRes(R.string.ks_ast_015_login_view_alert_title_loginfailed)
            .setMessage(if (retryCounter > 0) resources.getQuantityString(R.plurals.ks_wrong_pin_error_message, retryCounter, retryCounter)
                else getString(R.string.ks_ast_015_login_view_alert_text_appdisabled))
            .setPositiveButtonRes(R.string.ks_chat_alert_button_ok) { _, _ ->
                (navigator?.currentFragment as? TransactionPinFragment)?.enableLoginButton()
            }
            .show()
    }

    /** The fingerprint was chosen instead of the PIN: its result comes through [onPinEntered]. */
    override fun onFingerprintChosen() {
        debug("PIN screen dismissed", "onFingerprintChosen", "TransactionActivity")
    }

    /** Ends the transaction after a runtime error that blocks it. */
    fun abortTransaction() {
        debug("Transaction aborted", "abortTransaction", "TransactionActivity")
        finishWith(null)
    }

    private fun finishWith(status: StatusType?) {
        status?.let { AstService.getInstance().sendEvent(DisplayConfirmationResultEvent(it)) }
        setResult(Activity.RESULT_OK)
        finish()
    }
}
