/*
 * Holds five int ids; keypadnumber is a compile-time constant inlined into callers, while keypad,
 * keypadshift, keypadspecial and keypadspecialalt are assigned in the static initializer and read
 * at run time.
 */
package com.selrira.securekeyboard;

public final class KeypadResources {

    public static final int keypad;

    public static final int keypadnumber = 2132082690;

    public static final int keypadshift;

    public static final int keypadspecial;

    public static final int keypadspecialalt;

    static {
        keypad = 2132082689;
        keypadshift = 2132082691;
        keypadspecial = 2132082692;
        keypadspecialalt = 2132082693;
    }
}
