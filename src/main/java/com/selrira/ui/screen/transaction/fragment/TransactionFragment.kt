/*
 * Shows an incoming transaction's text with approve and deny buttons, a countdown taken from a
 * progress view in the host activity, and a connectivity watch on the button container. onCreate
 * reads the timer length and text from the arguments, onCreateView builds the binding and click
 * handlers, and onViewCreated then fills in the text and starts the timer. Each choice goes
 * through a confirmation dialog; confirming reports onApproved or onDenied to the host, locks both
 * buttons and animates the other button away. If the timer reaches zero before any choice has
 * locked the buttons, a timeout dialog denies with the expired flag set.
 */
package com.selrira.ui.screen.transaction.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.core.R
import app.ui.binding2.TransactionLayoutBinding
import app.ui.callback.StatusListener as TransactionFragmentListener
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.transaction.activity.TransactionActivity
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.views.transactionprogressview.KsProgressView
import com.selrira.ui.views.transactionprogressview.TransactionProgressListener
import com.selrira.uihelper.extensions.animationDuration
import com.selrira.uihelper.extensions.getFragmentColor
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeInvisible
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.utilities.ConnectivityChecker
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

class TransactionFragment : BaseFragment() {

    override fun getToolbarTitle(): Int? = R.string.ks_ast_tms_011_incomingtms_view_title_tms
    lateinit var binding: TransactionLayoutBinding
    /**
     * Both flags stay false in this class, so the toolbar back action and the options menu are
     * reported as disabled.
     */
    private var toolbarBackEnabled = false
    private var optionsMenuEnabled = false

    private var listener: TransactionFragmentListener? = null
    private var progressView: KsProgressView? = null
    /**
     * Stays 0 when the argument is missing, and that value is still passed to startTimer.
     */
    private var transactionTime: Long = 0
    private var transactionData: String? = null
    private var connectivityChecker: ConnectivityChecker? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener; any other host makes attaching fail with a
        // RuntimeException.
        if (context is TransactionFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement TransactionFragmentListener")
        }
        // The progress view lives in the activity's layout, not this fragment's. Under any other
        // host it stays null, so onViewCreated logs an error and skips both the timer and the
        // connectivity checker.
        if (context is TransactionActivity) {
            progressView = context.findViewById(R.id.ks_id_progress_view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            if (bundle.containsKey("NAVIGATOR_ARG_TRANSACTION_TIME")) {
                transactionTime = bundle.getLong("NAVIGATOR_ARG_TRANSACTION_TIME")
            }
            if (bundle.containsKey("NAVIGATOR_ARG_TRANSACTION_DATA")) {
                transactionData = bundle.getString("NAVIGATOR_ARG_TRANSACTION_DATA")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TransactionLayoutBinding.inflate(inflater)
        binding.approveButton.setOnClickListener {
            runWithActivity {
                // Disabling the button before showing the dialog blocks a second tap from opening
                // another dialog. Cancel turns both buttons back on through enableButtons.
                binding.approveButton.isEnabled = false
                showApproveDialog()
            }
        }
        binding.denyButton.setOnClickListener {
            runWithActivity {
                binding.denyButton.isEnabled = false
                showDenyDialog()
            }
        }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, the listener?. calls made by late timer or dialog callbacks do nothing.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contentTextView.text = transactionData
        progressView?.let {
            it.startTimer(transactionTime)
            it.makeVisible()
            it.setListener(object : TransactionProgressListener {
                override fun onProgressUpdate(millisUntilFinished: Long) {
                    // disableBottomButtons clears isClickable once a choice is confirmed, so this
                    // check lets the timeout dialog appear only while no decision has been made. A
                    // tap only clears isEnabled, so an open confirmation dialog does not stop the
                    // timeout dialog.
                    if (millisUntilFinished <= 0 && binding.approveButton.isClickable) {
                        MessageDialogOptions(
                                baseActivity,
                                R.string.ks_transaction_error_timeout_message
                        ).run {
                            setTitle(R.string.ks_transaction_error_timeout_title)
                            setOkButton(R.string.ks_close) { dialog, _ ->
                                dialog.dismiss()
                                // true marks the denial as expired rather than chosen by the user.
                                denyTransaction(true)
                            }
                            showOptionsDialog(this)
                        }
                    }
                }

                override fun onProgressComplete() {
                    // Only approve is turned off here; deny stays usable after the timer
                    // completes.
                    binding.approveButton.isEnabled = false
                }
            })
            createConnectivityChecker()
        } ?: error("Progress timer is null", "onCreateView", "TransactionFragment")
    }

    override fun isToolbarBackEnabled(): Boolean = toolbarBackEnabled

    override fun isOptionsMenuEnabled(): Boolean = optionsMenuEnabled

    private fun animateHide(view: View) {
        // The duration comes from the view's measured width: it is half of animationDuration for
        // that width.
        val initialWidth = view.measuredWidth
        val initialWeight = (view.layoutParams as LinearLayout.LayoutParams).weight
        val anim: Animation = WeightAnimation(view, initialWeight)
        anim.duration = animationDuration(initialWidth) / 2
        view.startAnimation(anim)
    }

    private fun showApproveDialog() {
        MessageDialogOptions(
                baseActivity,
                getString(R.string.ks_ast_tms_011_incomingtms_view_alert_text_areyousure)
        ).apply {
            setTitle(getString(R.string.ks_ast_tms_011_incomingtms_view_alert_title_approve))
            setOkButton(getString(R.string.ks_ast_tms_011_incomingtms_view_button_approve)) {
                listener?.onApproved(binding.contentTextView.getTransactionText())
                binding.run {
                    approveLabel.text = getString(R.string.ks_ast_tms_011_incomingtms_view_label_approved)
                    // Once approve is confirmed, the deny button shrinks away and the approve side
                    // shows the approved label.
                    animateHide(binding.denyButton)
                    disableBottomButtons()
                }
            }
            setCancelButton(getString(R.string.ks_ast_tms_008_incomingtms_view_button_cancel)) { _, _ ->
                enableButtons()
            }
            MessageDialog.show(this)
        }
    }

    private fun showDenyDialog() {
        MessageDialogOptions(
                baseActivity,
                getString(R.string.ks_ast_tms_011_incomingtms_view_alert_text_deny)
        ).apply {
            setTitle(getString(R.string.ks_ast_tms_011_incomingtms_view_alert_title_deny))
            setOkButton(R.string.ks_ast_tms_011_incomingtms_view_alert_button_deny) {
                denyTransaction(false)
            }
            setCancelButton(R.string.ks_ast_tms_011_incomingtms_view_alert_button_cancel) {
                enableButtons()
            }
            MessageDialog.show(this)
        }
    }

    private fun enableButtons() {
        binding.run {
            approveButton.isEnabled = true
            denyButton.isEnabled = true
        }
    }

    private fun denyTransaction(isExpired: Boolean) {
        listener?.onDenied(isExpired)
        binding.run {
            denyLabel.text = getString(R.string.ks_ast_tms_011_incomingtms_view_label_denied)
            // Mirrors the approve path: the approve button shrinks away and the deny side shows
            // the denied label.
            animateHide(approveButton)
            disableBottomButtons()
        }
    }

    private fun createConnectivityChecker() {
        val activity = baseActivity
        // If no ConnectivityManager is returned, the field stays null and the non-null assertion
        // on the next call throws.
        connectivityChecker = ContextCompat.getSystemService(activity, ConnectivityManager::class.java)?.let {
            ConnectivityChecker(activity, it)
        }
        // Both the observer and the LiveData observation below are bound to the view's lifecycle,
        // so each newly created view gets its own checker.
        viewLifecycleOwner.lifecycle.addObserver(connectivityChecker!!)
        connectivityChecker?.connectivityStatus?.observe(viewLifecycleOwner) { isConnected ->
            debug("isConnected = [$isConnected]", "createConnectivityChecker", "KsBaseTrustedWebViewFragment")
            with(binding) {
                buttonContainer.run {
                    // Setting isEnabled on a ViewGroup does not pass down to its children, so the
                    // two buttons keep their own enabled state.
                    isEnabled = isConnected
                }
            }
        }
    }

    private fun disableBottomButtons() {
        with(binding) {
            separatorView.makeInvisible()
            // If getFragmentColor returns null, both button backgrounds are left unchanged.
            getFragmentColor(android.R.color.white)?.let { backgroundColor ->
                approveButton.setBackgroundColor(backgroundColor)
                denyButton.setBackgroundColor(backgroundColor)
            }
            // This is the flag the timeout check in onViewCreated reads to know a decision was
            // made.
            approveButton.isClickable = false
            denyButton.isClickable = false
        }
    }

    // Shrinks the view's layout weight to zero, then hides the view.
    class WeightAnimation(private val view: View, private val weight: Float) : Animation() {
        /**
         * The weight shrinks linearly toward zero. For example, a starting weight of 1 at
         * interpolatedTime 0.25 gives 1 − 0.25 × 1 = 0.75, and requestLayout then lets the sibling
         * take up the space that was freed.
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // On the last frame the view is set to gone instead of being given weight 0, so it
            // takes no space afterwards.
            if (interpolatedTime == 1f) {
                view.makeGone()
            } else {
                val lp = view.layoutParams as LinearLayout.LayoutParams
                lp.weight = weight - interpolatedTime * weight
                view.requestLayout()
            }
        }

        /**
         * Returning true tells the animation framework that this animation changes the view's
         * layout bounds, not just how it is drawn.
         */
        override fun willChangeBounds(): Boolean {
            return true
        }

        @Throws(CloneNotSupportedException::class)
        override fun clone(): Animation {
            // Copies are refused; any caller that clones this animation gets the exception.
            throw CloneNotSupportedException()
        }
    }

    companion object
}
