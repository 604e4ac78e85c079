/*
 * Paired callbacks that mark the start and end of a load.
 */
package com.selrira.ui.utils.lazyloading;

public interface LazyLoadingListener {

    void onLoadStarted();

    void onLoadFinished();
}
