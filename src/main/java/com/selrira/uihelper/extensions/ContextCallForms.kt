package com.selrira.uihelper.extensions

import android.content.Context
import androidx.core.content.ContextCompat

// The two-argument forms callers use for a context's colours and drawables.

fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)

fun getDrawable(context: Context, resId: Int) = ContextCompat.getDrawable(context, resId)
