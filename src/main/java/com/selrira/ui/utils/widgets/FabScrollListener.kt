package com.selrira.ui.utils.widgets

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

class FabScrollListener(private val floatingActionButton: ExtendedFloatingActionButton) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Scrolling up extends the button and scrolling down shrinks it. Events with dy of 0,
        // such as horizontal-only scrolls, leave the button as it is.
        if (dy < 0) {
            floatingActionButton.extend()
        } else if (dy > 0) {
            floatingActionButton.shrink()
        }
    }

}
