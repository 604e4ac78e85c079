/*
 * Click and long-click callbacks for account list items, each receiving the model, the clicked
 * view and the adapter position.
 */
package com.selrira.ui.screen.account.list.adapter.listener;

import android.view.View;

import com.selrira.ui.views.recylerview.base.RecyclerItem;

public interface AccountItemListener<T> extends RecyclerItem {

    void onItemLongClick(T model, final View view, final int position);

    void onItemClick(T model, final View view, final int position);

}
