package com.selrira.ui.screen.webview.webappsdk;

import com.selrira.ui.screen.webview.webappsdk.weblogin.WebLoginCallback;

public interface WebAppScreenListener extends WebLoginCallback {

    void openWebPage(String link);

    void openContactsScreen(String username, boolean isContactScreenToBeSkipped);


    /**
     * Applies omitted-argument defaults for openContactsScreen. A non-null marker is rejected
     * with UnsupportedOperationException.
     */
    final class WebAppScreenListenerDefaults {
        public static void openContactsScreen(WebAppScreenListener webAppScreenListener, String username, boolean isContactScreenToBeSkipped, int mask, Object marker) {

            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openContactsScreen");
            } else {

                boolean skipContactsScreen = false;
                // If bit 2 of the mask is clear, the caller passed the skip flag. Otherwise the flag
                // defaults to false.
                if ((mask & 2) == 0) {
                    skipContactsScreen = isContactScreenToBeSkipped;
                }

                webAppScreenListener.openContactsScreen(username, skipContactsScreen);
            }

        }
    }

    void close();

}
