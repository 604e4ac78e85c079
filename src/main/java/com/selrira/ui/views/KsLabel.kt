/*
 * AppCompatTextView subclass that adds no behavior.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class KsLabel(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
