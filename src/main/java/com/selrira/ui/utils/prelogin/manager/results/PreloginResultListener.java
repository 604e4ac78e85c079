/*
 * Single-method callback that delivers a LoadResult to its implementer.
 */
package com.selrira.ui.utils.prelogin.manager.results;

import androidx.annotation.NonNull;

public interface PreloginResultListener {

    void onResult(@NonNull LoadResult loadResult);

}
