/*
 * Recycler item callback that reports a slider item's selection state along with the item's view
 * and position.
 */
package com.selrira.ui.utils.prelogin.slideritems;

import android.view.View;

import androidx.annotation.NonNull;

import com.selrira.ui.views.recylerview.base.RecyclerItem;

public interface SliderItemCallback<T> extends RecyclerItem {

    void onItemSelected(boolean isSelected, T item, @NonNull View view, int position);
}
