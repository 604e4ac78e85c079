/*
 * Single-method callback that delivers an App2AppResult to its implementer.
 */
package com.selrira.ui.utils.app2app.callbacks;

public interface App2AppListener {
    void onApp2AppResult(App2AppResult result);
}
