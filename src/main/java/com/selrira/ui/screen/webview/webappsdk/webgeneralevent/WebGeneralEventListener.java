/*
 * Extends the web app screen callbacks with one event that carries print content. Those callbacks
 * already include native login commands.
 */
package com.selrira.ui.screen.webview.webappsdk.webgeneralevent;

import androidx.annotation.NonNull;

import com.selrira.ui.screen.webview.webappsdk.WebAppScreenListener;
import com.selrira.webappsdk.model.PrintContent;

public interface WebGeneralEventListener extends WebAppScreenListener {

    void onGeneralEvent(@NonNull PrintContent printContent);
}
