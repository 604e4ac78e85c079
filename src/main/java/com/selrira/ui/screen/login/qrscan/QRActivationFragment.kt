/*
 * Runs a one-shot camera QR scan and turns the code into a user activation request for the host
 * activity. onCreate reads the activation type from arguments, and onActivityCreated builds a
 * CaptureManager and arms decodeSingle. A decoded result pauses the scanner and goes to
 * handleBarcode, which tries JSON first when multi-tenancy is enabled and falls back to the legacy
 * parser. Valid data reaches the ActivationListener, while invalid data shows a dialog whose OK
 * re-arms the scan. Lifecycle methods forward to the CaptureManager.
 */
package com.selrira.ui.screen.login.qrscan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.selrira.mpower.app.R
import app.ui.binding2.ActivationQrLayoutBinding
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ASTErrorCode
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.login.listeners.ActivationListener
import com.selrira.ui.screen.login.qrscan.parsing.ActivationPayload
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.hasCameraFeature
import com.selrira.uihelper.utilities.permissions.PermissionUtils
import com.selrira.uihelper.utilities.permissions.Permissions
import java.io.IOException

/**
 * Scans an activation QR code and hands the parsed activation data to the [ActivationListener].
 */
class QRActivationFragment : BaseFragment() {

    /**
     * Stays null when the device lacks a camera, so every scanner?. call below then does nothing.
     */
    private var scanner: CaptureManager? = null
    /**
     * Kept because decodeSingle delivers one result only; the invalid-QR dialog passes it again to
     * resume scanning.
     */
    private var barcodeCallback: BarcodeCallback? = null
    private lateinit var binding: ActivationQrLayoutBinding
    /**
     * Set in onAttach only when the host activity implements ActivationListener, and cleared in
     * onDetach. While it is null, scan results are dropped without notice.
     */
    private var listener: ActivationListener? = null
    private lateinit var activationType: UserActivationType
    override fun isOptionsMenuEnabled() = false

    override fun getToolbarTitle() = R.string.ks_ast_002_scanqrcode_view_title

    override fun isToolbarBackEnabled() = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow reports onActivationStarted with the current type and consumes
        // the event, so default back handling does not run.
        if (item.itemId == android.R.id.home) {
            listener?.onActivationStarted(activationType)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The arguments must carry this key with a UserActivationType; a missing or null value
        // makes the non-null cast throw.
        activationType =
                arguments?.getSerializable("NAVIGATOR_ARG_ACTIVATION_TYPE") as UserActivationType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivationQrLayoutBinding.inflate(LayoutInflater.from(baseActivity))
        return binding.root

    }
    /**
     * Logs, shows the camera error dialog and pauses the scanner; unlike the invalid-QR dialog it
     * does not re-arm decoding.
     */
    private fun showCameraError(exception: Exception) {
        error(this, exception.message, "handleError", "QRActivationFragment")
        QueuedMessageDialogBuilder(baseActivity)
            .setErrorCode(ASTErrorCode.ERROR_CAMERA_IS_NOT_AVAILABLE)
            .setTitleRes(R.string.ks_ast_001_activation_useridactivationcodeview_qr_scan_camera_error_title)
            .setMessageRes(R.string.ks_ast_001_activation_useridactivationcode_qr_camera_error)
            .show()
        scanner?.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without a camera no CaptureManager is created, so decoding is never armed.
        if (!hasCameraFeature) {
            showCameraError(IOException("Could not start Camera Source!"))
        } else {

            scanner = CaptureManager(baseActivity, binding.barcodeScanner)
            binding.barcodeScanner.decodeSingle(object : BarcodeCallback {
                // Null results are ignored. Pausing before handling keeps the camera stopped while
                // the listener acts or an error dialog is shown.
                override fun barcodeResult(result: BarcodeResult?) {
                    result?.let {
                        debug(this, "barcode detected", "barcodeResult", "QRActivationFragment")
                        scanner?.onPause()
                        handleBarcode(it.text)
                    }
                }

                override fun possibleResultPoints(resultPoints: List<ResultPoint>) {

                }
            }.also { barcodeCallback = it })

        }
    }

    private fun handleBarcode(qrCode: String) {
        info(this, "qrCode received", "onBarcodeDetected", "QRActivationFragment")
        try {
            // With multi-tenancy on, JSON is tried first; the legacy format is the fallback on
            // both paths.
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                // Any parse error becomes null here, as does Gson's null result for empty input,
                // so both fall through to the legacy parser.
                try {
                        val type = QrPayloadTypeToken().type
                    gson.fromJson<ActivationPayload>(qrCode, type)
                } catch (jsonEx: Exception) {
                    null
                }?.run {
                    debug(this@QRActivationFragment, "Parsing json qr data, $this", "onBarcodeDetected", "QRActivationFragment")
                    if (userId.isNotEmpty() && tenantId.isNotEmpty() && activationCode.isNotEmpty()) {
                        listener?.onActivationWithUser(
                                KsUserIdentifier(tenantId, userId),
                                activationCode,
                                activationType
                        )
                    } else {
                        debug(this@QRActivationFragment, "Invalid QR data", "onBarcodeDetected", "QRActivationFragment")
                        showInvalidQrDialog()
                    }
                }?.let { return }

                error(this, "Parsing json with gson failed, trying with legacy format", "onBarcodeDetected", "QRActivationFragment")
            } else {
                debug(this, "Multi-tenancy is disabled, falling back to legacy", "onBarcodeDetected", "QRActivationFragment")
            }

            parseLegacyQr(qrCode)
        } catch (e: Exception) {
            error(this, "An error occurred, trying with legacy format", "onBarcodeDetected", "QRActivationFragment")
            parseLegacyQr(qrCode)
        }
    }

    /**
     * Unlike the JSON path, tenantId may be empty here; only userId and activationCode are
     * required. All slashes are removed from tenantId, so "/t1/" becomes "t1". Any exception from
     * the parser or the listener shows the invalid-QR dialog.
     */
    private fun parseLegacyQr(qrCode: String) {
        try {
            ActivationPayload.parseQrCode(qrCode).also {
                debug(this, it.toString(), "parseLegacyQR", "QRActivationFragment")
                if (it.userId.isNotEmpty() &&
                        it.activationCode.isNotEmpty()
                ) {
                    listener?.onActivationWithUser(
                            KsUserIdentifier(it.tenantId.replace("/", ""), it.userId),
                            it.activationCode,
                            activationType
                    )
                } else {
                    showInvalidQrDialog()
                }
            }
        } catch (e: Exception) {
            showInvalidQrDialog()
        }
    }

    /**
     * OK resumes the camera and re-arms the one-shot decode with the stored callback, so the user
     * can scan again.
     */
    private fun showInvalidQrDialog() {
        QueuedMessageDialogBuilder(baseActivity)
                .setErrorCode(ASTErrorCode.ERROR_INVALID_QR_CODE_DATA)
                .setMessageRes(R.string.ks_ast_002_scanqrcode_view_error_invalidqrcodedata)
                .setTitleRes(R.string.ks_error)
                .setPositiveButtonRes(R.string.ks_ok) { _, _ ->
                    scanner?.onResume()
                    barcodeCallback?.let { binding.barcodeScanner.decodeSingle(it) }
                } // continue scanning
                .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivationListener) {
            listener = context
        } else {
            error(this, "Context was not instance of QRActivationFragmentListener", "onAttach", "QRActivationFragment")
        }
    }

    /**
     * Releases the CaptureManager; does nothing when no camera was found.
     */
    override fun onDestroy() {
        super.onDestroy()
        scanner?.onDestroy()
    }

    /**
     * Pauses the camera whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        scanner?.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()

        // Missing camera permission only shows the error. Resume is still attempted, and a failure
        // there shows a second error dialog.
        if (!PermissionUtils.hasPermissions(baseActivity, Permissions.cameraPermissions)) {
            showCameraError(SecurityException("Permissions are not granted to start the camera!"))
        }

        try {
            scanner?.onResume()
        } catch (e: Exception) {
            showCameraError(e)
        }
    }

}
