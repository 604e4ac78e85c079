/*
 * Paired callbacks that mark the start and end of a fast scroll.
 */
package com.selrira.ui.views.recylerview.fastscroll;

@SuppressWarnings("unused")
public interface FastScrollListener {
    void onScrollStart();

    void onScrollEnd();
}
