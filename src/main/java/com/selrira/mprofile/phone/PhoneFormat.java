/*
 * Converts a ten-character phone string to the spaced form "(012) 345 67 89" and back;
 * compactPhone reads the same positions formatPhone writes, so compactPhone(formatPhone(s))
 * returns s.
 */
package com.selrira.mprofile.phone;

public final class PhoneFormat {

    public static final String formatPhone(String phone) {

        if (phone == null || phone.length() == 0) {
            return "";
        }

        // Needs at least ten characters: shorter non-empty input makes subSequence throw
        // StringIndexOutOfBoundsException, and characters past index 9 are dropped.
        return "(" + phone.subSequence(0,3) + ")" + " "+ phone.subSequence(3,6) + " " + phone.subSequence(6,8) + " " + phone.subSequence(8,10);
    }

    public static final String compactPhone(String phone) {
        if (phone == null || phone.length() == 0) {
            return "";
        }
        String out = "";
        // These indices skip the parentheses and spaces of the 15-character formatted string:
        // (1,4) gives "012", (6,9) "345", (10,12) "67" and (13,15) "89".
        out += phone.subSequence(1,4);
        out += phone.subSequence(6,9);
        out += phone.subSequence(10,12);
        out += phone.subSequence(13,15);
        return out;
    }

}
