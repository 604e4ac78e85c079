/*
 * Decodes NDEF well-known text records into their text. It returns null for a record of another
 * TNF or type, for an empty payload, or for a language code longer than the payload. An instance
 * built with only the manager acts as the decoder, and each successful parse returns a new
 * instance holding the decoded string, which getId returns.
 */
package com.selrira.webappsdk.nfc

import android.nfc.NdefRecord
import com.selrira.webappsdk.BaseManager
import java.io.UnsupportedEncodingException

class TextRecord : IdProvider {
    private val manager: BaseManager
    private var text: String? = null

    constructor(baseManager: BaseManager) {
        this.manager = baseManager
    }

    constructor(baseManager: BaseManager, text: String) {
        this.manager = baseManager
        this.text = text
    }

    override fun getId(): String? = text.toString()

    fun isText(record: NdefRecord) : Boolean {
        manager.log("Checking if the record is of text type", "isText")
        return try {
            parse(record) != null
        } catch (error: IllegalArgumentException) {
            manager.log(error.message, "parse")
            false
        }
    }

    fun parse(record: NdefRecord): TextRecord? {
        manager.log("Parsing the record into text", "parse[TextRecord]")
        if (record.tnf != NdefRecord.TNF_WELL_KNOWN) {
            manager.log("NDF Record is not well-known RTD type name", "parse")
            return null
        }
        if (!record.type.contentEquals(NdefRecord.RTD_TEXT)) {
            manager.log("NDF Record is not of text type", "parse")
            return null
        }
        try {
            val payload = record.payload
            if (payload.isEmpty()) {
                manager.log("NDF Record has no text payload", "parse")
                return null
            }
            val textEncoding =
                if ((payload[0].toInt() and 0x80) == 0) Charsets.UTF_8 else Charsets.UTF_16
            // Get the language code, e.g. "en"
            val languageCodeLength: Int = payload[0].toInt() and 0x3F
            // Keeps the substring reads below inside the array. If the language code fills the
            // rest of the payload exactly, the text is empty.
            if (languageCodeLength + 1 > payload.size) {
                manager.log("NDF Record language code exceeds payload", "parse")
                return null
            }
            val languageCode = String(payload, 1, languageCodeLength, Charsets.US_ASCII)
            // Get the text
            val length = payload.size - languageCodeLength - 1
            val text = String(payload, languageCodeLength + 1, length, textEncoding)
            return TextRecord(manager, text)
        } catch (error: UnsupportedEncodingException) {
            manager.log(error.message, "parse")
        }
        return null
    }
}
