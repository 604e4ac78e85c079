/*
 * Drives a QR payment screen. onViewCreated hides the scanner behind a loading overlay, subscribes
 * to payment-status and saved-card responses on the bus, then requests saved cards; a digital
 * Istanbul card's token reveals the scanner. onStart asks for camera permission and, once it is
 * granted, creates the CaptureManager and arms one decode through BarcodeResultListener. A scanned
 * code that passes isValidQrCode is sent as InitiateQRPaymentEvent with the stored token. The
 * reply flows through the view model's LiveData to handlePaymentStatus, which navigates to the
 * status screen. The CaptureManager follows the fragment's resume and pause and is discarded in
 * onDestroyView.
 */
package com.selrira.mpay.ui.screens.payment.paymentqr

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.ViewfinderView
import com.selrira.mpower.app.R
import com.selrira.mpay.ViewIds
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.GetSavedCardsEvent
import com.selrira.mpay.eventbus.GetSavedCardsResponseEvent
import com.selrira.mpay.eventbus.InitiateQRPaymentEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.PaymentStatusEvent
import com.selrira.mpay.eventbus.UpdateDigitalCardBalanceOnMemCacheEvent
import com.selrira.mpay.model.cards.CardType
import com.selrira.mpay.model.payment3dsecure.PaymentStatusEntity
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.mpay.ui.screens.payment.PaymentStatus
import com.selrira.mpay.util.StatusScreenBundles
import com.selrira.uihelper.extensions.askForPermission
import com.selrira.uihelper.extensions.hasCameraFeature
import com.selrira.uihelper.extensions.makeInvisible
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.utilities.permissions.PermissionUtils
import app.mpay.CardDefaults
import app.ui.binding.QrPaymentBinding
import app.logging.Logger
import payment.status.PaymentStatusViewModel

@Keep
class PaymentQrFragment : BaseViewBindingFragment<QrPaymentBinding>() {
    override fun getTitleResId() = R.string.mpay_istanbul_mpay

    override fun isDisplayHomeAsUpEnabled() = true

    private val viewModel: PaymentStatusViewModel by viewModels()
    // This var stores the cardToken of digdital istanbul card
    internal var cardToken: String? = null
    /**
     * Null until permission is granted on a device with a camera. requestCameraPermission treats
     * non-null as already set up, and onDestroyView resets it so a new view gets a new manager.
     */
    internal var captureManager: CaptureManager? = null

    private fun onBackClicked(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
    /**
     * Runs from the paymentStatus observer. It restores the scanner UI first, then treats every
     * status other than FINISHED as a failure; only FINISHED posts the paid amount in
     * UpdateDigitalCardBalanceOnMemCacheEvent before navigating.
     */
    private fun handlePaymentStatus(content: PaymentStatusEntity.PaymentContent) {
        setScannerShown(true)

        if (content.status != PaymentStatus.FINISHED) {
            showPaymentResult(false)
        } else {
            // A null amount becomes 0.0, but a null balance stays null, so the status screen gets
            // no balance rather than zero.
            val paidAmount = content.amount?.toDouble() ?: 0.0
            val availableBalance = content.balance?.toDouble()
            postEvent(UpdateDigitalCardBalanceOnMemCacheEvent(paidAmount, false))
            showPaymentResult(true, paidAmount, availableBalance)
        }
    }

    /**
     * Called from BarcodeResultListener after capture is paused. A valid code hides the scanner
     * behind the loading overlay and posts the payment request with a fresh localId_ message id.
     * An invalid one shows a dialog whose OK re-arms scanning through onCancelDialogClick.
     */
    internal fun processQrCode(qrCode: String) {
        if (isValidQrCode(qrCode)) {
            setScannerShown(false)
            postEvent(
                    InitiateQRPaymentEvent(
                            cardTokenID = cardToken,
                            qrToken = qrCode,
                            messageId = "localId_${CardDefaults.newUuid()}"
                    )
            )
        } else {
            // input validation
            showDialog(
                    title = R.string.mpay_invalid_qr_code_title,
                    message = R.string.mpay_invalid_qr_code_message,
                    rightButtonText = R.string.mpay_ok,
                    rightListener = { _, _ -> onCancelDialogClick() }
            )
        }
    }

    /**
     * Hops to the UI thread because the saved-card consumer that calls it is subscribed on the IO
     * dispatcher; with no activity attached the update is skipped.
     */
    private fun setScannerShown(isScannerShown: Boolean) {
        activity?.runOnUiThread {
            updateScannerUi(isScannerShown)
        }
    }

    /**
     * Overlay views are found inside the barcode view and skipped if missing. Showing them hides
     * the shadow and progress indicator, and hiding them does the reverse, so the scanner and the
     * loading state never show together.
     */
    private fun updateScannerUi(isScannerShown: Boolean) {
        binding.barcodeScanner.let { barcodeScanner ->
            if (isScannerShown) {
                barcodeScanner.findViewById<TextView>(ViewIds.textView_qr_custom_barcode_title)
                        ?.makeVisible()

                barcodeScanner.findViewById<TextView>(ViewIds.textView_qr_custom_barcode_message)
                        ?.makeVisible()

                barcodeScanner.findViewById<ViewfinderView>(ViewIds.zxing_viewfinder_view)
                        ?.makeVisible()

                barcodeScanner.findViewById<ImageView>(ViewIds.mpay_id_target)
                        ?.makeVisible()

                binding.shadow.makeInvisible()

                binding.loadingProgress.makeInvisible()
            } else {
                binding.shadow.makeVisible()

                binding.loadingProgress.makeVisible()

                barcodeScanner.findViewById<TextView>(ViewIds.textView_qr_custom_barcode_title)
                        ?.makeInvisible()

                barcodeScanner.findViewById<TextView>(ViewIds.textView_qr_custom_barcode_message)
                        ?.makeInvisible()

                barcodeScanner.findViewById<ViewfinderView>(ViewIds.zxing_viewfinder_view)
                        ?.makeInvisible()

                barcodeScanner.findViewById<ImageView>(ViewIds.mpay_id_target)
                        ?.makeInvisible()
            }
        }
    }

    /**
     * OK handler of the invalid-code dialog; it resumes the capture paused by
     * BarcodeResultListener before scanning is re-armed.
     */
    private fun onCancelDialogClick() {
        captureManager?.onResume()
        // The single decode was spent on the invalid code, so scanning is armed again.
        binding.barcodeScanner.decodeSingle(BarcodeResultListener(this))
    }

    /**
     * Navigates to status fragment with specified parameters.
     *
     * @param isQRPaymentSuccessful boolean for successfulness of qr payment
     * @param amount Amount of paid transaction
     * @param availableCardBalance Remaining card balance after transaction
     * */
    private fun showPaymentResult(
            isQRPaymentSuccessful: Boolean,
            amount: Double? = null,
            availableCardBalance: Double? = null
    ) {
        // Only the title depends on the outcome: success picks mpay_payment_succeded, failure
        // picks mpay_payment_failed.
        val paymentStatusTitle = getString(if (isQRPaymentSuccessful) {
            R.string.mpay_payment_succeded
        } else {
            R.string.mpay_payment_failed
        })

        val paymentDescription = getString(R.string.mpay_payment_fail_description)
        val transactionDetailsInfo = getString(R.string.mpay_transaction_details)

        // On failure, amount and balance are null because handlePaymentStatus passes only the
        // flag; paymentType marks the status screen as a QR payment.
        val args = StatusScreenBundles.createBundle(
            isSuccessful = isQRPaymentSuccessful,
            title = paymentStatusTitle,
            description = paymentDescription,
            toolbarTitle = transactionDetailsInfo,
            paidAmount = amount,
            availableBalance = availableCardBalance,
            paymentType = "QR_PAYMENT",
            null,
            isQRPaymentSuccessful
        )

        navigate(ViewIds.action_paymentQrFragment_to_mpay_status_nav_graph, args)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): QrPaymentBinding {
        return QrPaymentBinding.inflate(layoutInflater)
    }

    /**
     * Pauses, then destroys the capture manager and nulls it, so the next onStart builds one bound
     * to the new view. It also clears the full-screen flag and restores the action bar set in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        captureManager?.onPause()
        captureManager?.onDestroy()
        captureManager = null
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        supportActionBar?.show()
    }

    /**
     * Pauses the scanner whenever the fragment leaves the foreground; onResume resumes it.
     */
    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    /**
     * Needs exactly 36 characters starting with PR and ending with CN, case-sensitive. A
     * 36-character PR…CN string passes; a 35-character one, or one starting with pr, fails. take
     * and takeLast return the whole string when it is shorter than 2, so short input simply fails
     * the length check.
     */
    private fun isValidQrCode(qrCode: String): Boolean {
        val prefix = qrCode.take(2)

        val suffix = qrCode.takeLast(2)

        return prefix == "PR" && suffix == "CN" && qrCode.length == 36
    }

    /**
     * Runs on every start, but requestCameraPermission returns at once when the manager already
     * exists, so coming back from the background does not ask again.
     */
    @SuppressLint("MissingPermission")
    override fun onStart() {
        super.onStart()
        requestCameraPermission()
    }

    private fun requestCameraPermission() {
        // if Barcode scanner is not null mean user already has camera permission granted
        if (captureManager != null) return

        activity?.let {
            it.askForPermission(
                Manifest.permission.CAMERA,
                acceptedblock = { _ ->
                    if (!hasCameraFeature()) {
                        showDialog(
                            title = R.string.mpay_error,
                            message = R.string.mpay_generic_error_message,
                            rightButtonText = R.string.mpay_ok,
                            rightListener = { _, _ ->
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            }
                        )
                    } else if (activity != null) {
                        // The only place the manager is created. One decode is armed right after,
                        // and each later decode must be re-armed explicitly.
                        captureManager = CaptureManager(activity, binding.barcodeScanner)

                        binding.barcodeScanner.decodeSingle(BarcodeResultListener(this))
                    }
                },
                declinedBlock = { exception ->
                    if (exception.hasRationale()) {
                        PermissionUtils.showNeverAskWarning(activity as AppCompatActivity,
                                R.string.mpay_permission_required_dialog_title,
                                R.string.mpay_permission_required_dialog_text,
                                R.string.mpay_permission_required_dialog_btn_pos,
                                R.string.mpay_cancel, { _, _ ->
                            startActivity(Intent(Settings.ACTION_SETTINGS))
                        }, { _, _ ->
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        })
                    } else {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                },
                titleResId = R.string.mpay_permission_required_dialog_title,
                messageResId = R.string.mpay_permission_required_dialog_text,
                positiveButtonTextResId = R.string.mpay_permission_required_dialog_btn_pos,
                negativeButtonTextResId = R.string.mpay_cancel

            )
        }
    }

    /**
     * Resumes capture after onPause; does nothing until the permission callback has created the
     * manager.
     */
    override fun onResume() {
        super.onResume()
        captureManager?.onResume()
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The action bar is hidden for the camera view and shown again in onDestroyView.
        supportActionBar?.hide()

        // Full-screen layout for the camera preview, cleared again in onDestroyView.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        binding.backButton.setOnClickListener { onBackClicked(it) }

        // Status events only reach the view model here; the UI reacts through the paymentStatus
        // observer registered below.
        val paymentStatusEventConsumer: (PaymentStatusEvent) -> Unit = {
            viewModel.setPaymentStatus(it.item.paymentContent)
        }

        Logger.log(
            this,
            "Event [${PaymentStatusEvent::class.java.simpleName}] is registered",
            "registerEvent",
            "BaseViewBindingFragment"
        )
        // Subscriptions are keyed by this class's simple name and run on the IO dispatcher.
        MPayBus.subscribe(
            this.javaClass.simpleName,
            CoroutineDispatchers.getIoDispatcher(),
            PaymentStatusEvent::class.java
        ) { paymentStatusEventConsumer(it) }

        // The scanner stays hidden until the saved-card response supplies a token.
        setScannerShown(false)

        // Takes the first card whose type string matches DigitalIstanbulCard. With none, or an
        // empty list, an error dialog sends the user back; with a match, its token is stored
        // before the scanner is revealed.
        val savedCardsEventConsumer: (GetSavedCardsResponseEvent) -> Unit = {
            val istanbulCard = it.items.firstOrNull { item ->
                item.cardTypeString == CardType.DigitalIstanbulCard.type
            }

            if (istanbulCard == null) {
                showDialog(
                    title = R.string.mpay_error,
                    message = R.string.mpay_generic_error_message,
                    rightButtonText = R.string.mpay_ok,
                    rightListener = { _, _ ->
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                )
            } else {
                cardToken = istanbulCard.cardToken
                setScannerShown(true)
            }
        }

        Logger.log(
            this,
            "Event [${GetSavedCardsResponseEvent::class.java.simpleName}] is registered",
            "registerEvent",
            "BaseViewBindingFragment"
        )
        MPayBus.subscribe(
            this.javaClass.simpleName,
            CoroutineDispatchers.getIoDispatcher(),
            GetSavedCardsResponseEvent::class.java
        ) { savedCardsEventConsumer(it) }

        // Posted after both subscriptions so the saved-card response has a registered consumer.
        postEvent(
            GetSavedCardsEvent(
                isDigitalCardPayment = false,
                fetchFromNetwork = false
            )
        )

        // Bound to the view lifecycle, so status updates stop after onDestroyView and
        // handlePaymentStatus runs on the main thread.
        viewModel.paymentStatus.observe(viewLifecycleOwner) {
            handlePaymentStatus(it)
        }
    }
}
