package com.selrira.ui.pdf.reader

import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.PointerIcon
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.pdftron.pdf.CurvePainter
import com.pdftron.pdf.PDFViewCtrl

/**
 * Tool Manager to manage custom behavior on the view
 *
 */
open class PdfViewCtrlToolManager(private val pdfEditingBase: PdfEditingBase) : PDFViewCtrl.ToolManager {

    /**
     @inheritdoc
     */
    override fun onControlReady() {
        // This only logs; the controller setup is triggered by drawing, scaling and double-tap
        // zoom instead.
        debug("Called", "setupPdfTronController | onControlReady", "PdfViewCtrlToolManager")
    }

    /**
     @inheritdoc
     */
    override fun onDestroy() {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onPause() {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onResume() {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onScaleBegin(x: Float, y: Float): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onDocumentDownloadEvent(
        eventType: PDFViewCtrl.DownloadState?,
        progress: Int,
        page: Int,
        maxPage: Int,
        filename: String?
    ) {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onDrawEdgeEffects(canvas: Canvas?, position: Int, offset: Int): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onCustomEvent(obj: Any?) {
        // nothing here to change
    }

    /**
     * Setup is rerun, with annotation editing enabled, on every scale callback during a pinch.
     */
    override fun onScale(x: Float, y: Float): Boolean {
        // failures of the controller setup are only logged
        try {
            pdfEditingBase.setupPdfTronController(true)
        } catch (exception: InstantiationException) {
            error("Setup pdfTron failed, exception occured: $exception", "setupPdfTronController", "PdfViewCtrlToolManager")
        }
        // Returning false leaves the scale gesture to the control's own handling.
        return false
    }

    /**
     @inheritdoc
     */
    override fun onSetDoc() {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onLongPress(e: MotionEvent?): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onMove(
        e1: MotionEvent?,
        e2: MotionEvent?,
        x: Float,
        y: Float
    ): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onPointerDown(event: MotionEvent?): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onFlingStop(): Boolean {
        // Clears the flag set in onUp once the fling has come to rest.
        pdfEditingBase.isFlinging = false
        return false
    }

    /**
     @inheritdoc
     */
    override fun onScrollChanged(
        horizontal: Int,
        vertical: Int,
        oldHorizontal: Int,
        oldVertical: Int
    ) {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onUp(
        motionEvent: MotionEvent?,
        priorEventMode: PDFViewCtrl.PriorEventMode
    ): Boolean {
        // Only an up event that ends a fling marks the view as flinging. onFlingStop clears the
        // flag again.
        if (priorEventMode == PDFViewCtrl.PriorEventMode.FLING) {
            pdfEditingBase.isFlinging = true
        }
        return false
    }

    /**
     @inheritdoc
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onPostSingleTapConfirmed() {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onPageTurning(currentPageNumber: Int, oldPageNumber: Int) {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onDraw(canvas: Canvas?, tfm: Matrix?) {
        // The deferred setup runs on the next draw. The flag is cleared even if setup failed, so a
        // failure is not retried from here.
        if (pdfEditingBase.pendingSetup) {
            try {
                pdfEditingBase.setupPdfTronController(true)
            } catch (exception: InstantiationException) {
                error("Setup pdfTron failed, exception occured: $exception", "setupPdfTronController", "PdfViewCtrlToolManager")
            }
            pdfEditingBase.pendingSetup = false
        }
    }

    /**
     @inheritdoc
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        // nothing here to change
        return true
    }

    /**
     @inheritdoc
     */
    override fun onDoubleTapEnd(e: MotionEvent?) {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onDown(e: MotionEvent?): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onShowPress(e: MotionEvent?): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        // nothing here to change
        return false
    }

    /**
     * Setup runs both when the double-tap zoom animation starts and when it ends.
     */
    override fun onDoubleTapZoomAnimationBegin() {
        // failures of the controller setup are only logged
        try {
            pdfEditingBase.setupPdfTronController(true)
        } catch (exception: InstantiationException) {
            error("Setup pdfTron failed, exception occured: $exception", "setupPdfTronController", "PdfViewCtrlToolManager")
        }
    }

    /**
     * Rerunning setup after the animation applies the controller settings at the final zoom level.
     */
    override fun onDoubleTapZoomAnimationEnd() {
        // failures of the controller setup are only logged
        try {
            pdfEditingBase.setupPdfTronController(true)
        } catch (exception: InstantiationException) {
            error("Setup pdfTron failed, exception occured: $exception", "setupPdfTronController", "PdfViewCtrlToolManager")
        }
    }

    /**
     @inheritdoc
     */
    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        // nothing here to change
        return true
    }

    /**
     @inheritdoc
     */
    override fun onRenderingFinished() {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun isCreatingAnnotation(): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onPullEdgeEffects(position: Int, value: Float) {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onClose() {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onReleaseEdgeEffects() {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onChangePointerIcon(pointerIcon: PointerIcon?) {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onAnnotPainterUpdated(
        type: Int,
        undoRedoType: Long,
        painter: CurvePainter?
    ) {
        // nothing here to change
    }

    /**
     @inheritdoc
     */
    override fun onScaleEnd(x: Float, y: Float): Boolean {
        // nothing here to change
        return false
    }

    /**
     @inheritdoc
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        // nothing here to change
    }
}
