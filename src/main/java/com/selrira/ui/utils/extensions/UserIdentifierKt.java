/*
 * Normalises a user identifier so that callers get null when neither a user ID nor a tenant ID is
 * present.
 */
package com.selrira.ui.utils.extensions;

import androidx.annotation.Nullable;

import com.selrira.ui.data.model.KsUserIdentifier;

public final class UserIdentifierKt {

    @Nullable
    public static final KsUserIdentifier validateIdentifier(@Nullable KsUserIdentifier identifier) {

        CharSequence userId;

        userId = identifier != null ? identifier.getUserId() : null;

        boolean isEmptyIdentifier = false;

        // The identifier is kept if either field is non-empty: an empty user ID with tenant "t"
        // still returns it. A null identifier falls through both checks and yields null.
        if (userId == null || userId.length() == 0) {
            CharSequence tenantId;

            tenantId = identifier != null ? identifier.getTenantId() : null;

            if (tenantId == null || tenantId.length() == 0) {
                isEmptyIdentifier = true;
            }

        }

        return isEmptyIdentifier ? null : identifier;
    }
}
