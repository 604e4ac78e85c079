/*
 * AppCompatImageView subclass with no behavior of its own.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class KsImageView(context: Context, attrs: AttributeSet?): AppCompatImageView(context, attrs)
