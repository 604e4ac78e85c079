package com.selrira.ui.screen.webview.webappsdk;

import com.selrira.ui.screen.webview.webappsdk.weblogin.WebLoginCallback;

public interface WebAppScreenListener extends WebLoginCallback {

    void openWebPage(String link);

    void openContactsScreen(String username, boolean isContactScreenToBeSkipped);


    /**
     * Applies omitted-argument defaults for openContactsScreen. A non-null marker o is rejected
     * with UnsupportedOperationException.
     */
    final class WebAppScreenListenerDefaults {
        public static void openContactsScreen(WebAppScreenListener webAppScreenListener, String u, boolean isContactScreenToBeSkipped, int i, Object o) {

            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openContactsScreen");
            } else {

                boolean skipContactsScreen = false;
                // If bit 2 of mask i is clear, the caller passed the skip flag. Otherwise the flag
                // defaults to false.
                if ((i & 2) == 0) {
                    skipContactsScreen = isContactScreenToBeSkipped;
                }

                webAppScreenListener.openContactsScreen(u, skipContactsScreen);
            }

        }
    }

    void close();

}
