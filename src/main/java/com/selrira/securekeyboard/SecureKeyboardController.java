/*
 * Drives an in-app keypad, drawn by a keyboard view inside a container view, and keeps the system
 * soft keyboard hidden. Each bound EditText gets a focus listener and a touch listener. Together
 * they reveal the container, hide the system input method, place the caret from the touch point
 * through a one-shot CaretPositionListener, and optionally offer a long-press paste popup. Key
 * presses arrive in keyActionListener.onKey. It either edits the focused EditText's Editable at
 * the selection start or switches among four layouts through toggleShift, toggleSpecialAlt and
 * cycleShiftState. shiftState, shifted and specialAltToggled track the layout shown, and
 * restoreSelectionOnLayout tells the caret listener whether to put the prior selection back.
 */
package com.selrira.securekeyboard;

import com.selrira.mpower.app.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SecureKeyboardController {

    /**
     * Last field touched or bound; paste and caret placement act on it, while onKey edits
     * whichever EditText has window focus.
     */
    private EditText currentEditText;
    private CustomKeyboardView keyboardView;
    private int keyboardContainerId;
    private Activity activity;
    private int keypadLayout;
    private int keypadShiftLayout;
    private int keypadSpecialLayout;
    private int keypadSpecialAltLayout;
    /**
     * 0 is the normal layout and 1 the one-shot uppercase layout; 2 keeps the uppercase layout
     * shown, and cycleShiftState wraps 2 back to 0.
     */
    private int shiftState = 0;
    /**
     * True while the special layout (or its alternate) was chosen through toggleShift or
     * setKeyboardMode 1 or 2.
     */
    private boolean shifted = false;
    private boolean specialAltToggled = false;
    /**
     * Set by every layout switch and cleared on each field touch; while true, the caret listener
     * puts the prior selection back instead of leaving the caret at the touched spot.
     */
    private boolean restoreSelectionOnLayout = false;
    /**
     * -1 means no extra flags; any other value is ORed into the input type restored after each
     * touch.
     */
    private int extraInputType = -1;
    /**
     * Whether the DONE action also hides the keyboard
     */
    private boolean hideOnEditorAction = true;
    /**
     * Read on every field touch, so a change applies from the next touch onward.
     */
    private boolean longClickPasteEnabled = false;
    /** Runs a delayed show; hideKeyboard drops it, so a keypad hidden in the meantime (or its screen left) stays hidden. */
    private final Handler showHandler = new Handler(Looper.getMainLooper());


    /**
     * keyboardViewId must find a view in the activity's current content, since setup calls methods
     * on it directly.
     */
    public SecureKeyboardController(Activity activity, int keyboardContainerId, int keyboardViewId) {
        setup(activity, keyboardContainerId, keyboardViewId);
    }

    private void setup(Activity activity, int keyboardContainerId, int keyboardViewId) {
        keypadLayout = KeypadResources.keypad;
        keypadShiftLayout = KeypadResources.keypadshift;
        keypadSpecialLayout = KeypadResources.keypadspecial;
        keypadSpecialAltLayout = KeypadResources.keypadspecialalt;
        
        this.activity = activity;
        this.keyboardContainerId = keyboardContainerId;
        keyboardView = activity.findViewById(keyboardViewId);

        Keyboard mainKeyboard = new NearestKeyKeyboard(this.activity, keypadLayout);
        keyboardView.setKeyboard(mainKeyboard);

        keyboardView.setOnKeyboardActionListener(keyActionListener);
        // Touches flagged as obscured are consumed by the listener and also filtered by the view
        // itself.
        keyboardView.setOnTouchListener(new ObscuredTouchFilter());
        keyboardView.setFilterTouchesWhenObscured(true);
        // ALWAYS_HIDDEN stops the system keyboard from showing when the window gains focus.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        //The below line disables the key preview 'popups'
        keyboardView.setPreviewEnabled(false);

        Keyboard nearestKeyKeyboard = new NearestKeyKeyboard(this.activity, keypadLayout);
    }

    /**
     * Runs on every touch of a bound field, re-attaching its long-press and selection handlers
     * each time.
     */
    private View.OnTouchListener editTextTouchListener = new View.OnTouchListener() {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {

            // On an unfocused field, showing the keypad is left to the focus listener set in
            // bindEditText.
            if (v.hasFocus()) {
                // The slide animation plays only when the container was hidden, so repeated taps
                // don't replay it.
                if (!isKeyboardVisible()) {
                    final Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
                    activity.findViewById(keyboardContainerId).
                            startAnimation(slide);
                }
                activity.findViewById(keyboardContainerId).setVisibility(View.VISIBLE);
                keyboardView.setEnabled(true);
            }

            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            currentEditText = (EditText) v;

            // A copy of the event is kept because the original is recycled after dispatch; each
            // touch adds a new listener that removes itself after its first layout pass.
            currentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new CaretPositionListener(MotionEvent.obtain(event)));
            int inType = currentEditText.getInputType();
            // Register InputType for restoration later
            if (extraInputType != -1) {
                inType = inType | extraInputType;
            }
            // The field handles the touch (caret, focus) while reporting TYPE_NULL, which keeps
            // the system keyboard from being raised; the saved type is then put back.
            currentEditText.setInputType(InputType.TYPE_NULL);
            currentEditText.onTouchEvent(event);
            currentEditText.setInputType(inType);
            // Setting the input type can change the typeface (password types switch to monospace),
            // so the default is reapplied.
            currentEditText.setTypeface(Typeface.DEFAULT);

            if (longClickPasteEnabled) {
                currentEditText.setLongClickable(true);
                currentEditText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        // The popup appears only when the clipboard holds a primary clip; the long
                        // press is consumed either way.
                        if (clipboard.getPrimaryClip() != null) {
                            showPastePopup(v);
                        }
                        return true;
                    }
                });
            } else {
                currentEditText.setLongClickable(false);
            }

            // Suppress the text selection action mode
            currentEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                // Returning false cancels the action mode, so no copy/paste toolbar appears on
                // selection.
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });

            // This touch's caret listener should leave the caret at the touched position.
            restoreSelectionOnLayout = false;

            // Consumed here because the field already received the event through onTouchEvent.
            return true;
        }


    };

    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            // Edits go to the window's focused view, which may differ from currentEditText; key
            // presses with no focused EditText do nothing.
            View focusCurrent = activity.getWindow().getCurrentFocus();
            if (focusCurrent == null || !(focusCurrent instanceof EditText)) {
                return;
            }
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getEditableText();
            int start = edittext.getSelectionStart();
            if (primaryCode == -3) {
                //finished
                hideKeyboard();
            } else if (primaryCode == -5) {
                //backspace
                if (start > 0) {
                    // Removes the single character before the selection start; at offset 0 nothing
                    // happens.
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == -2) {
                //shift
                cycleShiftState();
            } else if (primaryCode == -1) {
                //toggle special keypad
                toggleShift();
            } else if (primaryCode == -11) {
                //newline
                int options = edittext.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                // With no explicit action, a focusable view below the field means NEXT, otherwise
                // DONE; for example, the last field on a form gets DONE.
                if (options == 0) {
                    // Find out whether to act as NEXT or DONE
                    View focus = edittext.focusSearch(View.FOCUS_DOWN);
                    if (focus != null) {
                        options = EditorInfo.IME_ACTION_NEXT;
                    } else {
                        options = EditorInfo.IME_ACTION_DONE;
                    }
                }
                // Check for "next" key
                if (options == EditorInfo.IME_ACTION_NEXT) {
                    View focus = edittext.focusSearch(View.FOCUS_DOWN);
                    if (focus != null) {
                        // Move to next field
                        focus.requestFocus();
                    }
                } else if (options == EditorInfo.IME_ACTION_DONE) {
                    // fake done action
                    if (hideOnEditorAction) {
                        hideKeyboard();
                    }
                    // Runs the field's own editor-action handling after the keypad is optionally
                    // hidden.
                    edittext.onEditorAction(EditorInfo.IME_ACTION_DONE);
                } else {
                    // multi-line edittext
                    if ((edittext.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
                        editable.insert(start, Character.toString('\n'));
                    }
                }
            } else if (primaryCode == -10) {
                //specialSHIFT
                // Do nothing
            } else if (primaryCode == -4) {
                toggleSpecialAlt();
            } else {
                // primaryCode is cast to one char, so each key inserts a single UTF-16 unit at the
                // selection start.
                StringBuilder sb = new StringBuilder();
                sb.delete(0, sb.length());
                editable.insert(start, sb.append((char) primaryCode));

                // One-shot uppercase: from state 1, setting 3 makes cycleShiftState wrap to 0 and
                // restore the normal layout after one letter; state 2 stays uppercase.
                if (shiftState == 1) {
                    shiftState = 3;
                    cycleShiftState();
                }
            }
        }

        @Override
        public void onPress(int i) {
            //Nothing
        }

        @Override
        public void onRelease(int i) {
            //Nothing
        }

        @Override
        public void onText(CharSequence charSequence) {
            //Nothing
        }

        @Override
        public void swipeLeft() {
            //Nothing
        }

        @Override
        public void swipeRight() {
            //Nothing
        }

        @Override
        public void swipeDown() {
            //Nothing
        }

        @Override
        public void swipeUp() {
            //Nothing
        }
    };

    /**
     * Checks if keyboard is visible
     *
     * @return true is keyboard is visible, otherwise false
     */
    public boolean isKeyboardVisible() {
        boolean visible = false;
        if (activity != null) {
            View keyboard = activity.findViewById(keyboardContainerId);
            // INVISIBLE and GONE both count as hidden.
            visible = (keyboard != null && keyboard.getVisibility() == View.VISIBLE);
        }
        return visible;
    }

    /**
     * Hides the keyboard
     */
    public void hideKeyboard() {
        showHandler.removeCallbacksAndMessages(null);
        // A missing container or activity is logged rather than thrown, and the view is still
        // disabled.
        try {
            activity.findViewById(keyboardContainerId)
                    .setVisibility(View.GONE);
        } catch (Exception e) {
            Log.d("Keyboard", "Hide keyboard failed: " + e.getMessage());
        }

        keyboardView.setEnabled(false);
    }

    /**
     * Binds an EditText object to the keyboard
     *
     * @param view  the EditText object
     * @param input the keypad to use for the EditText object (use keypadspecialalt only if required)
     */
    public void bindEditText(final EditText view, int input) {
        // Each call rebinds this field's listeners; only one field at a time is currentEditText.
        currentEditText = view;
        currentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the container without animation; losing focus leaves the
                // keypad as it is.
                if (hasFocus) {
                    activity.findViewById(keyboardContainerId).
                            setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    keyboardView.setEnabled(true);
                }
            }
        });

        currentEditText.setOnTouchListener(editTextTouchListener);
        // The touch listener later resets this according to longClickPasteEnabled.
        currentEditText.setLongClickable(true);

        // Every branch shows the given layout; only the four known layouts reset shiftState to 0,
        // and shifted and specialAltToggled are left unchanged.
        if (input == KeypadResources.keypadspecial) {
            shiftState = 0;
            keyboardView.setKeyboard(new NearestKeyKeyboard(activity, input));
        } else if (input == KeypadResources.keypad || input == KeypadResources.keypadshift
                || input == KeypadResources.keypadspecialalt) {
            shiftState = 0;
            keyboardView.setKeyboard(new NearestKeyKeyboard(activity, input));
        } else {
            keyboardView.setKeyboard(new NearestKeyKeyboard(activity, input));
        }
        keyboardView.invalidate();
    }

    public void setLongClickPasteEnabled(boolean longClickPasteEnabled) {
        this.longClickPasteEnabled = longClickPasteEnabled;
    }

    /**
     * Sets keyboard mode
     *
     * @param mode one of the following mode:
     *             0: Normal layout
     *             1: Special layout
     *             2: Special alternate layout
     */
    public void setKeyboardMode(int mode) {
        try {
            // An unknown mode leaves the layout unchanged but still redraws and shows the keypad.
            switch (mode) {
                case 0:
                    keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadLayout));
                    shifted = false;
                    specialAltToggled = false;
                    break;
                case 1:
                    keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadSpecialLayout));
                    shifted = true;
                    specialAltToggled = false;
                    break;
                case 2:
                    keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadSpecialAltLayout));
                    shifted = true;
                    specialAltToggled = true;
                    break;
            }
            keyboardView.invalidate();
            showKeyboard();
        } catch (Exception e) {
            Log.d("Keyboard", "Remove failed: " + e.getMessage());
        }
    }

    public void showKeyboard() {
        final View theKeyboard = activity.findViewById(keyboardContainerId);
        // Without a container view nothing is shown.
        if (theKeyboard != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The result is true when the system keyboard was showing and got hidden by this call.
            boolean wasKeyboardVisible = imm.hideSoftInputFromWindow(theKeyboard.getWindowToken(), 0);
            // In that case the keypad appears only 400 ms later, so the two keyboards are not
            // shown at the same moment.
            if (wasKeyboardVisible) {
                showHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            theKeyboard.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.d("Keyboard", "Show keyboard failed: " + e.getMessage());
                        }
                        keyboardView.setEnabled(true);
                    }
                }, 400);
            } else {
                try {
                    theKeyboard.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.d("Keyboard", "Show keyboard failed: " + e.getMessage());
                }
                keyboardView.setEnabled(true);
            }
        }
    }

    /**
     * Flips between the normal and special layouts; leaving special returns to normal lowercase,
     * and entering always starts on the special layout, not its alternate.
     */
    private void toggleShift() {
        restoreSelectionOnLayout = true;
        shiftState = 0;
        shifted = !shifted;
        specialAltToggled = false;

        if (shifted)
            keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadSpecialLayout));
        else
            keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadLayout));
    }

    /**
     * Switches between the special and special-alternate layouts without touching shifted or
     * shiftState.
     */
    private void toggleSpecialAlt() {
        restoreSelectionOnLayout = true;
        specialAltToggled = !specialAltToggled;
        if (specialAltToggled) {
            keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadSpecialAltLayout));
        } else {
            keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadSpecialLayout));
        }
    }

    private void cycleShiftState() {
        restoreSelectionOnLayout = true;
        // Advances 0 to 1, 1 to 2, and 2 or more to 0; state 2 has no case, so the uppercase
        // layout stays on screen.
        shiftState = (shiftState >= 2 ? 0 : shiftState + 1);
        switch (shiftState) {
            case 0:  // Normal
                keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadLayout));
                break;
            case 1: // uppercase
                keyboardView.setKeyboard(new NearestKeyKeyboard(activity, keypadShiftLayout));
                break;
        }
    }

    private void showPastePopup(final View view) {
        // Setup popup
        PopupWindow popupWindow = new PopupWindow(activity);
        View popupView = activity.getLayoutInflater().inflate(R.layout.popup, null);
        popupWindow.setContentView(popupView);
        TextView pasteButton = popupView.findViewById(IdResources.textView_paste);
        pasteButton.setOnClickListener(new PasteClickListener(this));

        // Set popup size
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Popup settings
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        Drawable drawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(drawable);

        // Show popup
        popupWindow.showAsDropDown(view);
    }

    /**
     * Pastes into currentEditText at its selection start, not into the clicked view.
     */
    static void pasteFromClipboard(final SecureKeyboardController keyboardController, View view) {
        ClipboardManager clipboard = (ClipboardManager) keyboardController.activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        // Only the first clip item is used; an item without text inserts nothing.
        ClipData.Item item = clipData.getItemAt(0);

        if (item.getText() != null) {
            Editable editable = keyboardController.currentEditText.getText();
            editable.insert(keyboardController.currentEditText.getSelectionStart(), item.getText());
        }

    }

    /**
     * Waits for the field's next layout pass, then turns the stored touch point into a caret
     * position.
     */
    private class CaretPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private MotionEvent touchEvent;

        CaretPositionListener(MotionEvent event) {
            touchEvent = event;
        }

        @Override
        public void onGlobalLayout() {
            try {
                // If either is missing, the listener returns before removing itself and stays
                // registered.
                if (currentEditText == null || touchEvent == null) {
                    return;
                }

                // Remove this listener after first execution
                currentEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // getLayout can be null before the field is laid out; the resulting exception is
                // caught and logged below.
                Layout layout = currentEditText.getLayout();

                int[] location = new int[2];
                currentEditText.getLocationInWindow(location);

                // touch event coordinate + view scroll coordinate
                float x = touchEvent.getX() + currentEditText.getScrollX();
                float y = touchEvent.getY() + currentEditText.getScrollY();

                // line that was touched
                int line = layout.getLineForVertical((int) y);
                int croppedOffset = layout.getOffsetForHorizontal(line, x);
                // An offset of 0 leaves the selection as the field set it.
                if (croppedOffset > 0) {

                    int selectionPosition = currentEditText.getSelectionStart();
                    // If touch was right of line, put cursor at line end, else set cursor position to character closest to touch
                    if (x > layout.getLineMax(line)) {
                        currentEditText.setSelection(croppedOffset);
                    } else {
                        currentEditText.setSelection(croppedOffset);
                    }

                    // After a layout switch, the selection from before this layout pass is put
                    // back.
                    if (restoreSelectionOnLayout) {
                        currentEditText.setSelection(selectionPosition);
                    }

                }
            } catch (Exception e) {
                Log.d("Keyboard", "crashed: " + e.getMessage());
            }
        }
    }

}
