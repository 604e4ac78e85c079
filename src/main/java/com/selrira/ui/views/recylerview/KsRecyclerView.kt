package com.selrira.ui.views.recylerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * Universal RecyclerView class of the app's layouts.
 */
open class KsRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
