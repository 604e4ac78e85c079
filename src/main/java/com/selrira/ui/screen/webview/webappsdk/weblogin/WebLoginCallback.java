package com.selrira.ui.screen.webview.webappsdk.weblogin;

import androidx.annotation.NonNull;

import com.selrira.webappsdk.kwebtonative.WebToNativeBase;

/**
 * Receives web-to-native messages with their type string; both arguments are declared non-null.
 */
public interface WebLoginCallback {

    void onNativeCommand(@NonNull String msgType, @NonNull WebToNativeBase webtonativeMsg);
}
