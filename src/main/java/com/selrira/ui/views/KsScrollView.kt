/*
 * ScrollView subclass with no added behavior.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class KsScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs)
