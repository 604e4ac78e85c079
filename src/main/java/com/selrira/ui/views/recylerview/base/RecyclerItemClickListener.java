package com.selrira.ui.views.recylerview.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * T fixes the item type; item and view are declared non-null.
 */
public interface RecyclerItemClickListener<T> extends RecyclerItem {
    /**
     * Click Event on any item.
     *
     * @param item     to click on
     * @param view     of item
     * @param position of item
     */
    void onItemClick(@NonNull T item, @NonNull View view, int position);
}
