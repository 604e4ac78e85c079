/*
 * An edit text that draws its own one-time-code cells in place of the normal text and background:
 * onDraw splits the padded width into cells, underlines each empty cell in black and draws the
 * typed character centred in each filled one. init scales spacing and line width by screen density
 * and sets the cell count from maxLength. Clicks go through onInputClick, which moves the cursor
 * to the end before calling the listener that setOnClickListener stored.
 */
package com.selrira.mprofile.util.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ActionMode
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.selrira.mprofile.ColorResources

internal class EditTextOtpInput(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    //region definitions
    private var clickListener: OnClickListener? = null
    private var borderPaint: Paint? = null
    /**
     * Spacing in dp until init multiplies it by density; a negative value makes onDraw use gaps as
     * wide as the cells.
     */
    private var cellSpacing: Float = 12f
    private val maxLength = 6
    /**
     * Replaced by maxLength in init, so six cells are drawn.
     */
    private var cellCount = 4f
    private var lineWidth = 2f
    //endregion

    //region initialisation
    init {
        init(context)
    }

    private fun init(context: Context) {
        val density = context.resources.displayMetrics.density
        lineWidth *= density
        // Copies the view's text paint, then sets the stroke to the density-scaled line width.
        borderPaint = Paint(paint).apply {
            strokeWidth = this@EditTextOtpInput.lineWidth
        }
        borderPaint?.color = ContextCompat.getColor(context, ColorResources.black)
        // Removes the background so only the drawn cells show.
        setBackgroundResource(0)
        cellSpacing *= density
        cellCount = maxLength.toFloat()
        // Registered on super because the overridden setOnClickListener only stores the caller's
        // listener.
        super.setOnClickListener { onInputClick(this,it) }
    }

    private fun onInputClick(editText: EditTextOtpInput, view: View) {
        val text = editText.text
        // Keeps the cursor at the end so the next typed digit fills the next free cell.
        editText.setSelection(text!!.length)
        clickListener?.onClick(view)
    }

    //endregion

    //region onDraw
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val availableWidth = width - paddingRight - paddingLeft
        // Example: 300px available, spacing 24px, 6 cells gives (300 - 24*5)/6 = 30px per cell;
        // with negative spacing it is 300/11, about 27.3px.
        val cellWidth: Float = if (cellSpacing < 0) {
            availableWidth / (cellCount * 2 - 1)
        } else {
            (availableWidth - cellSpacing * (cellCount - 1)) / cellCount
        }

        var startX = paddingLeft.toFloat()
        val text = text!!
        val textLength = text.length
        val textWidths = FloatArray(textLength)
        // Per-character widths let each character be centred in its own cell.
        paint.getTextWidths(text, 0, textLength, textWidths)

        var i = 0
        while (i < cellCount) {
            if (textLength > i) {
                val xPosition = startX + cellWidth / 2
                // Filled cells get a transparent line, so no underline shows under a typed
                // character.
                borderPaint?.color = ContextCompat.getColor(context, ColorResources.transparent)
                borderPaint?.let { canvas.drawLine(startX,(height / 2).toFloat(),startX + cellWidth,(height / 2).toFloat(),it) }
                // Draws only character i; the baseline sits a quarter of textSize below the
                // vertical middle.
                canvas.drawText(text, i, i + 1, xPosition - textWidths[i] / 2, height / 2 + textSize / 4, paint)
            } else {
                borderPaint?.color = ContextCompat.getColor(context, ColorResources.black)
                borderPaint?.let { canvas.drawLine(startX,(height / 2).toFloat(),startX + cellWidth,(height / 2).toFloat(),it) }
            }
            // Spacing is truncated to whole pixels when stepping to the next cell.
            startX += if (cellSpacing < 0) (2 * cellWidth) else (cellSpacing.toInt() + cellWidth)
            i++
        }
    }
    //endregion

    //region actionMode override
    override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback) {
        throw RuntimeException("setCustomSelectionActionModeCallback() not supported.")
    }

    override fun setOnClickListener(l: OnClickListener?) {
        this.clickListener = l
    }
    //endregion
}
