package com.selrira.ui.utils.extensions;

import androidx.annotation.Nullable;

import com.selrira.ui.data.model.KsUserIdentifier;

public final class UserIdentifierKt {

    /**
     * Returns null when the input is null or both userId and tenantId are null or empty. Otherwise
     * it returns the same instance unchanged.
     */
    @Nullable
    public static final KsUserIdentifier validateIdentifier(@Nullable KsUserIdentifier $this$validateIdentifier) {

        CharSequence charSequence;

        charSequence = $this$validateIdentifier != null ? $this$validateIdentifier.getUserId() : null;

        boolean isEmptyIdentifier = false;

        if (charSequence == null || charSequence.length() == 0) {
            CharSequence tenantId;

            tenantId = $this$validateIdentifier != null ? $this$validateIdentifier.getTenantId() : null;

            if (tenantId == null || tenantId.length() == 0) {
                isEmptyIdentifier = true;
            }

        }

        return isEmptyIdentifier ? null : $this$validateIdentifier;
    }
}
