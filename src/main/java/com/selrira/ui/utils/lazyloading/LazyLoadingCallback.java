/*
 * Callbacks a scrolling list uses to ask for more data, switch the date type, trigger reads for a
 * message range and report scroll state.
 */
package com.selrira.ui.utils.lazyloading;

import androidx.annotation.NonNull;

import com.selrira.wrapper.events.DateType;

public interface LazyLoadingCallback {

    void onReachEndOfList();

    void updateDateType(@NonNull DateType type);

    void triggerMessageRead(int rangeStart, int rangeEnd);

    void onScrollingChanged(boolean isScrolling);

    void onScrollDownState(boolean showIndicator);

}
