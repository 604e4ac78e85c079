package com.selrira.ui.utils.image;

import androidx.annotation.Nullable;

/**
 * The loaded image may be null, so handlers must check it before use.
 */
public interface ImageLoadCallback<T> {
    void onImageLoaded(@Nullable T image);
}
