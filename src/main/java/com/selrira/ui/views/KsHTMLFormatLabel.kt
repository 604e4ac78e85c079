package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet

import m.a.a.f_2

/**
 * Adds no members of its own; behaviour comes from the superclass.
 */
class KsHTMLFormatLabel(context: Context, attrs: AttributeSet?): f_2(context, attrs)
