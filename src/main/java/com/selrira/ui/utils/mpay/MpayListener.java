/*
 * Single-method callback that delivers an AuthorizationResult to its implementer.
 */
package com.selrira.ui.utils.mpay;

public interface MpayListener {

    void onMpayResult(AuthorizationResult result);
}
