/*
 * Unboxes nullable Integer and Long values, substituting zero for null so that callers get a
 * primitive.
 */
package com.selrira.uihelper.extensions;

import androidx.annotation.Nullable;

public final class NumberExtensionsKt {

    public static final int intOrZero(@Nullable Integer value) {
        return value != null ? value : 0;
    }

    public static final long longOrZero(@Nullable Long value) {
        return value != null ? value : 0L;
    }
}
