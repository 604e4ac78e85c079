package com.selrira.ui.views.recylerview.base;

/**
 * Base Interface for all item callbacks.
 */
@SuppressWarnings("unused")
public interface RecyclerItem {
}
