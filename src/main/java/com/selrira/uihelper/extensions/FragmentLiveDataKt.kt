package com.selrira.uihelper.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Simplifies observing implementation to be used within Fragment by using fragment's viewLifecycleOwner as [LifecycleOwner]
 */
inline fun <T> Fragment?.observeLiveData(liveData: LiveData<T>, observer: Observer<T>) {
    this ?: return
    // viewLifecycleOwner throws when the fragment has no view, so call this only while its view
    // exists.
    liveData.observe(viewLifecycleOwner, observer)
}

/**
 * @see observeLiveData
 */
inline fun <reified T> Fragment?.observeLiveDataArray(liveDatas: Array<LiveData<T>>, observer: Observer<T>) {
    this ?: return
    liveDatas.forEach { it.observe(viewLifecycleOwner, observer) }
}
