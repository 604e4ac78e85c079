/*
 * Single helper that returns whether a value is null.
 */
package com.selrira.uihelper.extensions;

import androidx.annotation.Nullable;

public final class NullCheckKt {
    public static final boolean isNull(@Nullable Object value) {
        return value == null;
    }
}
