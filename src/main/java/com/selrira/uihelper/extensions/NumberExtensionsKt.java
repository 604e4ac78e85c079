package com.selrira.uihelper.extensions;

import androidx.annotation.Nullable;

/**
 * Null maps to zero, so a missing value and a real zero look the same.
 */
public final class NumberExtensionsKt {

    public static final int intOrZero(@Nullable Integer $this$intOrZero) {
        return $this$intOrZero != null ? $this$intOrZero : 0;
    }

    public static final long longOrZero(@Nullable Long $this$longOrZero) {
        return $this$longOrZero != null ? $this$longOrZero : 0L;
    }
}
