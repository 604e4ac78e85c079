/*
 * Click listener for the paste popup's button that hands the controller to its static
 * clipboard-paste routine.
 */
package com.selrira.securekeyboard;

import android.view.View;

class PasteClickListener implements View.OnClickListener {
    private final SecureKeyboardController owner;

    PasteClickListener(SecureKeyboardController keyboardController) {
        owner = keyboardController;
    }

    @Override
    public void onClick(View v) {
        SecureKeyboardController.pasteFromClipboard(owner, v);
    }
}
