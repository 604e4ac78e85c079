/*
 * Builds an NFC well-known Text record whose payload is one length byte, then the ASCII language
 * code, then the UTF-8 text.
 */
package com.selrira.webappsdk.nfc;

import android.nfc.NdefRecord;

import java.nio.charset.StandardCharsets;

public class NdefTextRecordFactory {

    public static NdefRecord createTextRecord(String languageCode, String textToEncode) {

        byte[] languageCodeBytes = languageCode.getBytes(StandardCharsets.US_ASCII);
        byte[] textBytes = textToEncode.getBytes(StandardCharsets.UTF_8);

        // The mask keeps the length below 64: "en" gives 2, while a 65-byte code gives 1 and only
        // its first byte is copied.
        int languageCodeLength = 0x3F & languageCodeBytes.length;
        byte payload [] =  new byte[1+languageCodeLength+textBytes.length];

        payload[0] = (byte) languageCodeLength;
        System.arraycopy(languageCodeBytes,0,payload,1,languageCodeLength);
        System.arraycopy(textBytes,0,payload,1+languageCodeLength,textBytes.length);

        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_TEXT, null, payload);
    }

}
