/*
 * Keyboard whose nearest-key lookup reports only the key whose bounds contain the touch point, as
 * a one-element array of its index in getKeys().
 */
package com.selrira.securekeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class NearestKeyKeyboard extends Keyboard {
    public NearestKeyKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    public int[] getNearestKeys(int x, int y) {
        List<Key> keys = getKeys();
        Key[] nearestKeys = keys.toArray(new Key[keys.size()]);
        int index = 0;
        for (Key key : nearestKeys) {
            if (key.isInside(x, y)) {
                return new int[]{index};
            }
            index++;
        }

        // A touch on no key gives an empty array, so no key is reported.
        return new int[]{};
    }
}
