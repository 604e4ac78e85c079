/*
 * Turns NDEF records into IdProvider values by trying the URI, text and smart-poster decoders in
 * that order, and wraps any other record as a raw record. Smart-poster decoding calls back into
 * parseRecords for its embedded records, so nested records are handled by recursion.
 */
package com.selrira.webappsdk.nfc

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import com.selrira.webappsdk.BaseManager

object NfcRecordParser {
    fun parseRecords(records: Array<NdefRecord>, baseManager: BaseManager): List<IdProvider> {
        val elements = mutableListOf<IdProvider>()
        for (record in records) {
            // Each check runs that decoder's parse once, and the matching branch then parses
            // again. A record whose second parse yields null is skipped rather than added.
            val parsedRecord: IdProvider = when {
                UriRecord(baseManager).isUri(record) -> {
                    UriRecord(baseManager).parse(record) ?: continue
                }
                TextRecord(baseManager).isText(record) -> {
                    TextRecord(baseManager).parse(record) ?: continue
                }
                SmartPosterRecord(baseManager).isPoster(record) -> {
                    SmartPosterRecord(baseManager).parse(record) ?: continue
                }
                else -> {
                    RawRecord(record)
                }
            }
            elements.add(parsedRecord)
        }
        return elements
    }

    fun parseMessage(message: NdefMessage, baseManager: BaseManager): List<IdProvider> {
        val records = message.records
        return parseRecords(records, baseManager)
    }

    class RawRecord(private val record: NdefRecord) : IdProvider {
        override fun getId(): String = String(record.payload, Charsets.UTF_8)
    }
}
