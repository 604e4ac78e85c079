package com.selrira.ui.utils.lazyloading;

import androidx.annotation.NonNull;

import com.selrira.wrapper.events.DateType;

/**
 * Callbacks for refresh, date choice, range, loading flag and data presence changes.
 */
public interface LazyLoadingCallback {

    void onRefresh();

    void onDateSelected(@NonNull DateType date);

    void onRangeChanged(int from, int to);

    void onLoadingChanged(boolean isLoading);

    void onEmptyStateChanged(boolean hasData);

}
