/*
 * Wraps a themed bottom sheet dialog around a vertical list of menu items. The constructor
 * inflates the layout, dims the background, fills the adapter and shows the header only when a
 * title is given. show can swap in new items before displaying. A row tap runs the item's own
 * action first, then the adapter callback, which can close the dialog.
 */
package com.selrira.ui.utils.widgets.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.core.R
import app.ui.binding2.BottomSheetMenuBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.widgets.bottomsheet.adapter.BottomMenuAdapter
import com.selrira.uihelper.extensions.makeVisible

class BottomSheetMenu(
    context: Context,
    private val items: List<BottomMenuItem>,
    @StringRes private val titleResId: Int? = null,
    @DrawableRes private val iconResId: Int? = null,
    private val iconClickListener: View.OnClickListener? = null,
    private val dismissDialogOnItemClick: Boolean = false
) {
    /**
     * Runs after each row's own action; with dismissDialogOnItemClick false the dialog stays open
     * and only the debug line is logged.
     */
    private val adapter = BottomMenuAdapter { item ->
        debug(
            "item = [$item],dismissDialogOnItemClick = [$dismissDialogOnItemClick]",
            "onItemClicked",
            "BottomSheetMenu"
        )
        if (dismissDialogOnItemClick)
            dismiss()
    }
    private val dialog = BottomSheetDialog(
        context,
        R.style.AppBottomSheetDialogTheme
    )

    private val binding = BottomSheetMenuBinding.inflate(LayoutInflater.from(context))

    init {
        dialog.setContentView(binding.root)
        dialog.window?.setDimAmount(0.4f)
        adapter.submitList(items)
        binding.recyclerView.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@BottomSheetMenu.adapter
            setHasFixedSize(true)
        }

        // The icon and its listener are applied only together with a title; an icon given alone is
        // ignored.
        if(titleResId != null) {
            binding.header.makeVisible()
            binding.title.setText(titleResId)
            iconResId?.let { binding.icon.setImageResource(it) }
            iconClickListener?.let {
                binding.icon.setOnClickListener(it)
            }
        }
    }


    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * A null or empty list keeps the current items, so show() with no argument redisplays the last
     * list; returns this for chaining.
     */
    fun show(newItems: List<BottomMenuItem>? = null): BottomSheetMenu {
        newItems?.let {
            if(it.isNotEmpty()) {
                adapter.submitList(it)
            }
        }
        dialog.show()
        return this
    }
}
