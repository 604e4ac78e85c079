/*
 * Generic callback that hands a loaded image of type T to its implementer.
 */
package com.selrira.ui.utils.image;


public interface ImageLoadCallback<T> {
    void onImageLoaded(T image);
}
