/*
 * Decides whether a signature state holds a usable signature. A null state yields false; otherwise
 * both its data bytes and its paths list must be non-empty.
 */
package com.selrira.ui.pdf.signature;

import com.selrira.ui.utils.extensions.ArrayListExtKt;
import com.selrira.uihelper.extensions.ByteArrayExtKt;

public final class SignatureValidator {
    public static boolean isValidSignature(SignatureState signatureState) {
        if (signatureState == null) {
            return false;
        }
        return ByteArrayExtKt.isNotEmpty(signatureState.getData())
                && ArrayListExtKt.isNotNullOrEmpty(signatureState.getPaths());
    }
}
