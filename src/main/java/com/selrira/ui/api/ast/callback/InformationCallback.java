package com.selrira.ui.api.ast.callback;

import com.selrira.wrapper.events.GetInformationResultEvent;

/**
 * Callback to receive the information result.
 */
public interface InformationCallback extends ErrorCallback {

    /**
     * This method returns to caller information data.
     * @param event event with information data.
     */
    void onInformationResult(GetInformationResultEvent event);
}
