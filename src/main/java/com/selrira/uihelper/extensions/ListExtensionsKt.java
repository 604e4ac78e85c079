package com.selrira.uihelper.extensions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ListExtensionsKt {

    /**
     * Can be used to avoid null checks for list methods. Create a new empty list on the fly
     */

    @NonNull
    public static final <T> List<T> orEmpty(@Nullable List<T> list) {
        // Null yields a fresh mutable ArrayList on each call; a non-null list is returned as the
        // same object.
        return list == null ? new ArrayList<T>() : list;
    }
}
