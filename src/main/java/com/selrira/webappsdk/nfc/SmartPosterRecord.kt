/*
 * Decodes NDEF smart-poster records, whose payload is itself an NDEF message, into a URI and an
 * optional title text. parse checks the record's TNF and type, unwraps the embedded message and
 * hands its records to NfcRecordParser. It then keeps the first URI result and the first text
 * result. An instance built with only the manager acts as the decoder, and parsed results are
 * built with the three-argument constructor.
 */
package com.selrira.webappsdk.nfc

import android.nfc.FormatException
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import com.google.gson.internal.`$Gson$Preconditions`
import com.selrira.webappsdk.BaseManager

class SmartPosterRecord : IdProvider {
    private val manager: BaseManager
    private var textRecord: TextRecord? = null
    private var uriRecord: UriRecord? = null

    constructor(baseManager: BaseManager) {
        this.manager = baseManager
    }

    constructor(uri: UriRecord, textRecord: TextRecord?, baseManager: BaseManager) {
        this.manager = baseManager
        this.textRecord = textRecord
        this.uriRecord = uri
    }

    private fun parseSubRecords(records: Array<NdefRecord>): SmartPosterRecord? {
        manager.log(
            "Method used to parse Array of record into readable Smart Poster",
            "parse[SmartPoster]"
        )
        return try {
            val parsedRecords = NfcRecordParser.parseRecords(records, manager)
            // A poster with no URI record among its embedded records is rejected with null.
            val uriRecord = parsedRecords.find { it is UriRecord } as? UriRecord ?: return null
            // The title (text) record of a smart poster is optional
            val textRecord = parsedRecords.find { it is TextRecord } as TextRecord?
            SmartPosterRecord(uriRecord, textRecord, manager)
        } catch (error: NoSuchElementException) {
            manager.log(error.message, "parse")
            null
        }
    }

    override fun getId(): String? {
            // Joins the title and the URI with a newline. For example, title "Call" and URI
            // "tel:123" give the two lines "Call" and "tel:123".
            return if (textRecord != null) {
                "${textRecord!!.id}\n${uriRecord?.id}"
            } else {
                "${uriRecord?.id}"
            }
        }

    fun isPoster(record: NdefRecord) : Boolean {
        manager.log("Checking if the record is of Poster Type", "isPoster")
        return try {
            // A wrong TNF or type makes parse throw IllegalArgumentException from checkArgument,
            // and this catch turns that into false.
            parse(record) != null
        } catch (error: IllegalArgumentException) {
            manager.log(error.message, "isPoster")
            false
        }
    }

    fun parse(record: NdefRecord): SmartPosterRecord? {
        manager.log(
            "Method used to parse record into readable Smart Poster",
            "parse[SmartPoster]"
        )
        `$Gson$Preconditions`.checkArgument(record.tnf == NdefRecord.TNF_WELL_KNOWN)
        `$Gson$Preconditions`.checkArgument(record.type.contentEquals(NdefRecord.RTD_SMART_POSTER))
        return try {
            // A payload that is not a well-formed NDEF message makes this throw FormatException,
            // which yields null.
            val embeddedMessage = NdefMessage(record.payload)
            val records = embeddedMessage.records
            parseSubRecords(records)
        } catch (error: FormatException) {
            manager.log(error.message, "companion object")
            null
        }
    }

}
