/*
 * Reads keyTextColor once at construction into a SRC_ATOP color filter, then applies that filter
 * to every key icon on each draw before the base KeyboardView paints. It also rewrites hover and
 * accessibility-focus events before the base class initializes them.
 */
package com.selrira.securekeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/** A KeyboardView that tints its key icons with the key text color of the
 * current theme.
 */
public class CustomKeyboardView extends KeyboardView {
    /**
     * Set in the constructor through applyStyle and only read afterwards, by onDraw.
     */
    private ColorFilter mIconColorFilter;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        // A one-element attribute array, so index 0 in the TypedArray is keyTextColor.
        TypedArray keyboardArr = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.keyTextColor });
        // falls back to the keyboard's own icon color when the theme sets no key text color
        int keyTextColor = keyboardArr.getColor(0, context.getResources().getColor(
                com.selrira.securekeyboard.ColorResources.keyboard_keyIconColor));
        // Recycled right after the read; keyboardArr must not be used after this.
        keyboardArr.recycle();

        // SRC_ATOP keeps each icon's alpha and paints keyTextColor over its opaque pixels.
        mIconColorFilter = new PorterDuffColorFilter(keyTextColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Needs a keyboard set on the view, since getKeyboard() is dereferenced directly;
        // reapplying the filter on each draw also tints icons of a keyboard swapped in later.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
           if (key.icon != null) {
               key.icon.setColorFilter(mIconColorFilter);
           }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        int eventType = event.getEventType();
        if (eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER ||
                eventType == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT ||
                eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED ||
                eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            // hover and accessibility focus events are cleared to type 0
            event.setEventType(0);
        }
        // Runs after the type rewrite, so the base class sees type 0 for the four cleared types.
        super.onInitializeAccessibilityEvent(event);
    }

}
