/*
 * Decodes NDEF URI records of two kinds into android.net.Uri values. parse dispatches on the TNF.
 * A well-known record must have type "U" and carry a one-byte prefix code followed by the rest of
 * the URI, while an absolute-URI record is read from its type field. Prefix codes resolve through
 * a table that all instances share and that is filled once when the class loads. An instance built
 * with only the manager acts as the decoder, and each successful parse returns a new instance
 * holding the Uri.
 */
package com.selrira.webappsdk.nfc

import android.net.Uri
import android.nfc.NdefRecord
import com.selrira.webappsdk.BaseManager
import java.nio.charset.Charset

class UriRecord : IdProvider {
    private val manager: BaseManager
    private var uri: Uri? = null

    constructor(baseManager: BaseManager) {
        this.manager = baseManager
    }

    constructor(uri: Uri, baseManager: BaseManager) {
        this.manager = baseManager
        this.uri = uri
    }

    private fun parseAbsolute(record: NdefRecord): UriRecord {
        manager.log("Parsing read data into absolute UriRecord", "parseAbsolute")
        val type = record.type
        // The whole type field is decoded as UTF-8 with no prefix byte.
        val uri = Uri.parse(type.toString(Charset.forName("UTF-8")))
        return UriRecord(uri, manager)
    }

    /**
     * Returns null instead of throwing for a wrong type, an empty payload or an unknown code.
     */
    private fun parseWellKnown(record: NdefRecord): UriRecord? {
        manager.log("Parsing the well known Uri Record", "parseWellKnown")
        if (!record.type.contentEquals(NdefRecord.RTD_URI)) {
            manager.log("NDF Record is not of Uri type", "parseWellKnown")
            return null
        }
        val payload = record.payload
        /*
		 * URI prefix code is the first byte of the payload. Use the
		 * code to look up the appropriate URI prefix.
		 */
        if (payload.isEmpty()) {
            manager.log("NDF Record has no Uri payload", "parseWellKnown")
            return null
        }
        // Codes missing from the table give null and reject the record. This includes every value
        // above 0x23 and every negative byte.
        val prefixString = prefixMap[payload[0]]
        if (prefixString == null) {
            manager.log("NDF Record has an unknown Uri prefix code", "parseWellKnown")
            return null
        }
        val prefix = prefixString.toByteArray(Charset.forName("UTF-8"))
        // Drops the prefix-code byte and appends the remainder to the expanded prefix. For
        // example, code 0x05 followed by "123" gives "tel:123".
        val uriBytes = payload.copyOfRange(1, payload.size)
        val fullUri = prefix + uriBytes
        val uri = Uri.parse(String(fullUri, Charsets.UTF_8))
        return UriRecord(uri, manager)
    }

    /**
     * Returns the string "null" on an instance that holds no Uri.
     */
    override fun getId(): String? = uri.toString()

    fun isUri(record: NdefRecord): Boolean {
        manager.log("Check if the read record is of Uri type", "isUri")
        return try {
            // Any absolute-URI record passes, since parseAbsolute cannot return null. A well-known
            // record passes only with type "U", a non-empty payload and a known code.
            parse(record) != null
        } catch (error: IllegalArgumentException) {
            manager.log(error.message, "isUri")
            false
        }
    }

    fun parse(record: NdefRecord): UriRecord? {
        manager.log("Parsing the read data as UriRecord", "parse[UriRecord]")
        return when (record.tnf) {
            NdefRecord.TNF_WELL_KNOWN -> {
                manager.log("Read Data is of type Well known", "parse[UriRecord]")
                parseWellKnown(record)
            }
            NdefRecord.TNF_ABSOLUTE_URI -> {
                manager.log("Read Data is of type Absolute Uri", "parse[UriRecord]")
                parseAbsolute(record)
            }
            else -> {
                // Every other TNF, such as empty or MIME records, is not treated as a URI.
                manager.log("Read Data is of type unknown", "parse[UriRecord]")
                null
            }
        }
    }

    companion object {
        /**
         * Keys are signed bytes. Code 0x00 maps to an empty prefix, so the remainder of the
         * payload is used unchanged.
         */
        private var prefixMap = mutableMapOf<Byte, String?>()

        init {
            prefixMap[0x00] = ""
            prefixMap[0x01] = "http://www."
            prefixMap[0x02] = "https://www."
            prefixMap[0x03] = "http://"
            prefixMap[0x04] = "https://"
            prefixMap[0x05] = "tel:"
            prefixMap[0x06] = "mailto:"
            prefixMap[0x07] = "ftp://anonymous:anonymous@"
            prefixMap[0x08] = "ftp://ftp."
            prefixMap[0x09] = "ftps://"
            prefixMap[0x0A] = "sftp://"
            prefixMap[0x0B] = "smb://"
            prefixMap[0x0C] = "nfs://"
            prefixMap[0x0D] = "ftp://"
            prefixMap[0x0E] = "dav://"
            prefixMap[0x0F] = "news:"
            prefixMap[0x10] = "telnet://"
            prefixMap[0x11] = "imap:"
            prefixMap[0x12] = "rtsp://"
            prefixMap[0x13] = "urn:"
            prefixMap[0x14] = "pop:"
            prefixMap[0x15] = "sip:"
            prefixMap[0x16] = "sips:"
            prefixMap[0x17] = "tftp:"
            prefixMap[0x18] = "btspp://"
            prefixMap[0x19] = "btl2cap://"
            prefixMap[0x1A] = "btgoep://"
            prefixMap[0x1B] = "tcpobex://"
            prefixMap[0x1C] = "irdaobex://"
            prefixMap[0x1D] = "file://"
            prefixMap[0x1E] = "urn:epc:id:"
            prefixMap[0x1F] = "urn:epc:tag:"
            prefixMap[0x20] = "urn:epc:pat:"
            prefixMap[0x21] = "urn:epc:raw:"
            prefixMap[0x22] = "urn:epc:"
            prefixMap[0x23] = "urn:nfc:"
        }
    }
}
