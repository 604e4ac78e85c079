/*
 * sendEventToWeb pushes a WebToNativeBase under a filter name; onLogMessage reports a payload
 * string.
 */
package com.selrira.webappsdk.callbacks.events;

import com.selrira.webappsdk.kwebtonative.WebToNativeBase;

public interface WebMessageListener {
    void sendEventToWeb(
            String filter,
            WebToNativeBase webToNativeBase
    );

    void onLogMessage(
            String filter,
            String payload
    );
}
