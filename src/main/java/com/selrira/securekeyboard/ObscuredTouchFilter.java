/*
 * Touch listener that consumes each touch event flagged as arriving through a window obscured by
 * another window, passing the rest on.
 */
package com.selrira.securekeyboard;

import android.view.MotionEvent;
import android.view.View;

public class ObscuredTouchFilter implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
    }
}
