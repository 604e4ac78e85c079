package com.selrira.ui.screen.webview.webappsdk.weblogin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrira.webappsdk.kwebtonative.WebToNativeBase;

/**
 * Receives web-to-native messages with their type string; the message may be null.
 */
public interface WebLoginCallback {

    void onNativeCommand(@NonNull String msgType, @Nullable WebToNativeBase webtonativeMsg);
}
