/*
 * Receives the one decoded result from the scanner view. Once the fragment holds a card token, it
 * pauses capture and passes the text to PaymentQrFragment for checking and payment.
 */
package com.selrira.mpay.ui.screens.payment.paymentqr

import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.google.zxing.ResultPoint
import app.logging.Logger

class BarcodeResultListener(val fragment: PaymentQrFragment) : BarcodeCallback {

    override fun barcodeResult(result: BarcodeResult?) {
        if (result != null && result.text != "") {
            Logger.log(this, result.text, "barcodeResult", "QRActivationFragment")

            // With no token the scan is dropped, and scanning stays idle.
            fragment.cardToken?.let {
                fragment.captureManager?.onPause()
                fragment.processQrCode(result.text)
            }
        }
    }

    override fun possibleResultPoints(resultPoints: List<ResultPoint>) {

    }
}
