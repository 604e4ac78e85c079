/*
 * Base for views that float over a PDF page at a signature field. init builds an inner contentView
 * that fills the view, and subclasses add their children to it. setSize stores the field size and
 * resizes the root, setPosition places the view, and onLayout stretches contentView over the root.
 * init must run before invalidate, onLayout or setBackgroundContentView, because they read the
 * lateinit contentView.
 */
package com.selrira.ui.pdf.signature

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import com.pdftron.pdf.PDFViewCtrl
import java.util.UUID

abstract class SignatureView constructor(context: Context?) : FrameLayout(context!!) {
    var mContext: Context? = null
    lateinit var pdfViewCtrl: PDFViewCtrl
    var page = 0
    var currentWidth = 0
    var currentHeight = 0
    lateinit var contentView: FrameLayout
    var signatureFieldName: String? = null
    var userId: String? = null

    /**
     * Always this view; subclasses lay out their children against its width and height.
     */
    var mRootView: FrameLayout = this

    open fun init(context: Context) {
        mContext = context
        val uuid = UUID.randomUUID().toString()
        // The tag is a fixed prefix plus the first 8 characters of a random UUID, so each init
        // call picks a new random suffix.
        tag = "KsSignatureView_${uuid.substring(0, 8)}"
        contentDescription = "KsSignatureView"
        mRootView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)

        FrameLayout(context).also { frameLayout ->
            val layoutParams : LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            layoutParams.setMargins(0, 0, 0, 0)
            frameLayout.layoutParams = layoutParams
            mRootView.addView(frameLayout, layoutParams)
            contentView = frameLayout
        }
    }

    open fun setSize(width: Int, height: Int) {
        currentWidth = width
        currentHeight = height
        // Only changes params that already exist; before init sets them, the size is still stored
        // in currentWidth and currentHeight.
        mRootView.layoutParams = mRootView.layoutParams?.apply {
            this.width = width
            this.height = height
        }
    }

    fun setPosition(x: Int, y: Int) {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    override fun invalidate() {
        super.invalidate()
        contentView.invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        contentView.layout(0, 0, mRootView.width, mRootView.height)
    }

    fun setBackgroundContentView(background: GradientDrawable?) {
        contentView.background = background
    }

    fun setWidth(width: Int) {
        // Expects layoutParams to be set already, as init does.
        this.layoutParams = layoutParams.also {
            it.width = width
        }
    }
}
