/*
 * Connects Android NFC foreground dispatch and one web-bridge event to a WebUiListener. After
 * checkAndEnableNFC, discovered tags come back to the activity as intents, and readCard turns such
 * an intent into a newline-joined string for onTagRead. If the tag carries no NDEF data, readCard
 * builds that string from a text dump of the tag's ID and technologies. writeTextToCard checks the
 * tag's technologies, then its writability, then wraps the text in an NDEF text record and writes
 * or formats the tag, reporting through the caller's dialog. setup calls disconnectEvents, which
 * subclasses must override, before registering the start-reading-card handler.
 */
package com.selrira.webappsdk

import android.app.Activity
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Build
import android.os.Parcelable
import com.selrira.webappsdk.callbacks.WebUiListener
import com.selrira.webappsdk.constants.NFCEvent
import com.selrira.webappsdk.kwebtonative.KWebToNative
import com.selrira.webappsdk.kwebtonative.WebToNativeHandler
import com.selrira.webappsdk.model.ReadCardInfo
import com.selrira.webappsdk.nfc.NdefTextRecordFactory
import com.selrira.webappsdk.nfc.NfcRecordParser
import com.selrira.webappsdk.nfc.WriteResponse
import com.selrira.webappsdk.util.ByteCodec
import com.selrira.webappsdk.util.MapUtils
import java.io.IOException

/**
 * Bridges NFC tag intents to the web layer. Results go to the listener: onTagRead for read data,
 * onTagWritten or onTagNotWritable for writes, and onTagError, onTagReadOnly or onNfcUnavailable
 * when the flow cannot continue.
 */
open class NfcTagReader(private val activity: Activity, private val listener: WebUiListener) :
    BaseManager(listener) {

    /**
     * Enables foreground dispatch on the NFC adapter so that discovered tags
     * are delivered to the activity.
     */
    private fun activateNfcAdapter(adapter: NfcAdapter) {
        log("Activating NFC", "activateNfcAdapter")

        // Passing null filters and a null tech list makes the foreground activity receive every
        // tag as ACTION_TAG_DISCOVERED, not only tags matching particular types.
        val filters = null
        val techList = null
        // The system fills the tag into the intent, so it must stay mutable; from Android 12 on a
        // pending intent has to say so.
        val pendingIntent = PendingIntent.getActivity(
            activity, 0,
            Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        // Dispatch applies while the activity is in the foreground. SINGLE_TOP lets the running
        // instance receive the tag as a new intent instead of a second copy being started.
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techList)
    }

    /**
     * Display the data read from the tag to the Web
     */
    private fun displayNfcMessages(msgs: Array<NdefMessage>?, tag: Tag) {
        log("Display data", "displayNfcMessages")
        // An absent or empty array ends here with only a log line, so onTagRead is not called.
        if (msgs == null || msgs.isEmpty()) {
            log("No Ndef messages found", "displayNfcMessages")
            return
        }
        val builder = StringBuilder()
        // Only the first message is parsed, and each record's id is followed by a newline; records
        // with ids "a" and "b" give "a\nb\n".
        val records = NfcRecordParser.parseMessage(msgs[0], this@NfcTagReader)
        val size = records.size
        for (i in 0 until size) {
            builder.append(records[i].id).append("\n")
        }
        listener.onTagRead(builder.toString(), tag)
    }

    /**
     * Builds a readable description of the tag
     *
     * @return Formatted data about the tag.
     */
    private fun dumpTagData(tag: Tag): String {
        log("Data read successfully", "dumpTagData")
        val sb = StringBuilder()
        val id = tag.id
        // The dump begins like "ID (hex): 04A1...\nTechnologies: NfcA, MifareClassic".
        sb.append("ID (hex): ").append(ByteCodec.toHex(id)).append('\n')
        sb.append("Technologies: ")
        for (tech in tag.techList) {
            // Each entry is a class name such as android.nfc.tech.NfcA; dropping its first 17
            // characters removes the "android.nfc.tech." prefix and leaves "NfcA".
            sb.append(tech.substring(17))
            sb.append(", ")
        }

        // Removes the ", " left after the last technology.
        sb.delete(sb.length - 2, sb.length)

        // A second pass adds a Mifare section after a newline for each matching technology, so a
        // tag listing both Mifare kinds gets both sections.
        for (tech in tag.techList) {
            if (tech == MifareClassic::class.java.name) {
                log("Tag is of MifareClassic type", "dumpTagData")
                sb.append('\n')
                var type = "Unknown"
                // Errors from the MifareClassic queries are caught and written into the dump text,
                // so the dump is still produced.
                try {
                    val mifareTag = MifareClassic.get(tag)

                    // Any type other than the three listed keeps the label "Unknown"; the
                    // Ultralight branch below follows the same rule with two types.
                    when (mifareTag.type) {
                        MifareClassic.TYPE_CLASSIC -> type = "Classic"
                        MifareClassic.TYPE_PLUS -> type = "Plus"
                        MifareClassic.TYPE_PRO -> type = "Pro"
                    }
                    sb.append("Mifare Classic type: ")
                    sb.append(type)
                    sb.append('\n')

                    sb.append("Mifare size: ")
                    sb.append(mifareTag.size.toString() + " bytes")
                    sb.append('\n')

                    sb.append("Mifare sectors: ")
                    sb.append(mifareTag.sectorCount)
                    sb.append('\n')

                    sb.append("Mifare blocks: ")
                    sb.append(mifareTag.blockCount)
                } catch (e: Exception) {
                    sb.append("Mifare classic error: " + e.message)
                }

            }

            if (tech == MifareUltralight::class.java.name) {
                log("Tag is of MifareUltraLight type", "dumpTagData")
                sb.append('\n')
                val mifareUlTag = MifareUltralight.get(tag)
                var type = "Unknown"
                when (mifareUlTag.type) {
                    MifareUltralight.TYPE_ULTRALIGHT -> type = "Ultralight"
                    MifareUltralight.TYPE_ULTRALIGHT_C -> type = "Ultralight C"
                }
                sb.append("Mifare Ultralight type: ")
                sb.append(type)
            }
        }

        return sb.toString()
    }

    /**
     * Creates text NDEF Message to be written to the tag
     */
    private fun getTagAsNdef(text: String): NdefMessage {
        log("Converting Text into NDEF", "getTagAsNdef")
        // The text becomes one NDEF text record with language code "en", and the message holds
        // only that record.
        val record = NdefTextRecordFactory.createTextRecord("en", text)
        return NdefMessage(record)
    }

    /**
     * Registers the handler for the start-reading-card event.
     */
    private fun setUpReadCardEvent(kwtn: KWebToNative) {
        log("Called", "setUpReadCardEvent")
        kwtn.addListener(NFCEvent.EVENT_KS_START_READING_CARD.getValue(),
            object  : WebToNativeHandler() {
                override fun handle(payload: Map<Any, Any>) {
                    log(MapUtils.toPayloadLog(payload), "setUpReadCardEvent")
                    // Both "id" and "url" must pass MapUtils.hasValidKey; if either fails, the
                    // event is logged and dropped without any listener call.
                    if (!MapUtils.hasValidKey(payload, "id")) {
                        log("id not found in the data", "setUpReadCardEvent")
                        return
                    }
                    if (!MapUtils.hasValidKey(payload, "url")) {
                        log("url not found in the data", "setUpReadCardEvent")
                        return
                    }

                    val id = MapUtils.getString(payload, "id")
                    val url = MapUtils.getString(payload, "url")
                    // The url goes into the constructor and the id is set afterwards, then the
                    // filled ReadCardInfo is handed to startReadingCard.
                    val info = ReadCardInfo(url)
                    info.setId(id)
                    listener.startReadingCard(info)
                }
            })
    }

    /**
     * Checks whether tag in range is writable
     *
     * @param tag tag in range
     * @return true if the tag is writable
     */
    private fun isTagWritable(tag: Tag?): Boolean {
        log("Check if tag is Writable", "writableTag")
        try {
            // Ndef.get yields null for tags that do not expose NDEF, so the tag is reported as not
            // writable without a listener call here.
            val ndef = Ndef.get(tag) ?: run {
                log("Ndef is null", "writableTag")
                return false
            }
            // The connection is closed before each normal return; writeTag later opens its own
            // connection.
            ndef.connect()

            // A read-only tag calls onTagReadOnly. A tag without NDEF returns false with no
            // listener call. Any exception calls onTagError.
            if (!ndef.isWritable) {
                listener.onTagReadOnly()
                ndef.close()
                return false
            }

            ndef.close()
            return true
        } catch (e: Exception) {
            log(e.message, "writableTag")
            // A tag moved out of range during connect throws an IOException, which lands here.
            listener.onTagError()
            return false
        }
    }

    /**
     * Write data on tag
     *
     * @return the result of the write
     */
    private fun writeTag(message: NdefMessage, tag: Tag?): WriteResponse {
        log("Write on tag", "writeTag")
        // The serialized size is checked against the tag's capacity before writing; with maxSize
        // 137 and a 150-byte message the result is "Tag capacity is 137 bytes, message is 150
        // bytes.".
        val size = message.toByteArray().size

        try {
            // Status 1 means success and 0 failure. A tag exposing NDEF is written in place, an
            // NdefFormatable tag is formatted with the message, and any other tag fails.
            val ndef = Ndef.get(tag)
            if (ndef != null) {

                log("Tag is not null", "writeTag")
                ndef.connect()

                if (!ndef.isWritable) {
                    log("Tag is not writable", "writeTag")
                    return WriteResponse(0, "Tag is read-only")
                }

                if (ndef.maxSize < size) {
                    val failMessage =
                        "Tag capacity is " + ndef.maxSize + " bytes, message is " + size + " bytes."
                    log(failMessage, "writeTag")
                    return WriteResponse(0, failMessage)
                }

                ndef.writeNdefMessage(message)
                val successMessage = "Wrote message to pre-formatted tag."
                log("Wrote message to pre-formatted tag.", "writeTag")
                return WriteResponse(1, successMessage)

            } else {
                val format = NdefFormatable.get(tag)
                if (format != null) {
                    log("Tag is formattable ", "writeTag")
                    try {
                        format.connect()
                        // format writes the message as part of formatting, so no separate write
                        // follows.
                        format.format(message)
                        val successMessage = "Formatted tag and wrote message"
                        log("Formatted tag and wrote message", "writeTag")
                        return WriteResponse(1, successMessage)
                    } catch (e: IOException) {
                        val failMessage = "Failed to format tag."
                        log(e.message, "writeTag")
                        return WriteResponse(0, failMessage)
                    }

                } else {
                    val failMessage = "Tag doesn't support NDEF."
                    log(failMessage, "writeTag")
                    return WriteResponse(0, failMessage)
                }
            }
        } catch (e: Exception) {
            log(e.message, "writeTag")
            return WriteResponse(0, "Failed to write tag")
        }

    }

    override fun setup() {
        log("Called", "setUpEvents")
        // The subclass's listeners are removed before the read-card handler is registered. The
        // handler is only added when the web bridge exists.
        disconnectEvents()

        val kwtn: KWebToNative? = getKwebToNative()
        if (kwtn != null) {
            setUpReadCardEvent(kwtn)
        } else {
            log("getKwebToNative() was null", "setUpEvents")
        }
    }

    /**
     * Checks whether the device has an NFC adapter and activates it
     *
     */
    fun checkAndEnableNFC() {
        log("Is device NFC enabled", "checkAndEnableNFC")
        // getDefaultAdapter returns null when the device has no NFC hardware.
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        if (adapter != null) {
            log("Activating NFC adapter", "checkAndEnableNFC")
            activateNfcAdapter(adapter)
        } else {
            log("Device not enabled", "checkAndEnableNFC")
            // A device without an NFC adapter is reported through onNfcUnavailable.
            listener.onNfcUnavailable()
        }
    }


    /**
     * setup calls this first, so setup throws unless a subclass overrides it.
     */
    open fun disconnectEvents() {
        // Expected to be overridden; the base implementation is not usable
        throw NullPointerException()
    }

    /**
     * Reads the data of tag detected
     *
     * @param intent
     * The tag intent
     *
     */
    fun readCard(intent: Intent) {
        log("Reading nfc Tag", "readCard")
        val action = intent.action
        // Only the three NFC discovery actions are handled; any other intent calls onTagError.
        if (NfcAdapter.ACTION_TAG_DISCOVERED == action
            || NfcAdapter.ACTION_TECH_DISCOVERED == action
            || NfcAdapter.ACTION_NDEF_DISCOVERED == action
        ) {
            // The NDEF messages extra is present when the tag holds NDEF data; each element is
            // cast to NdefMessage.
            val rawMsgs =
                intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)

            if (rawMsgs != null) {
                log("NDEF Message size ==> " + rawMsgs.size, "readCard")
                val msgs = Array(rawMsgs.size) { i -> rawMsgs[i] as NdefMessage }

                val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                // If the tag extra is missing, nothing is reported to the listener.
                if (tag != null) {
                    displayNfcMessages(msgs, tag)
                }

            } else {
                log("NDEF Message is null", "readCard")
                // Without NDEF data, a record is built from the tag itself: unknown TNF, empty
                // type, the EXTRA_ID bytes as record id and dumpTagData's text as payload, so it
                // follows the same display path.
                val empty = ByteArray(0)
                val id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
                val tag = intent
                    .getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG) as Tag
                val payLoad = dumpTagData(tag).toByteArray()
                val record = NdefRecord(
                    NdefRecord.TNF_UNKNOWN, empty, id, payLoad
                )
                val msg = arrayOf(NdefMessage(record))
                displayNfcMessages(msg, tag)
            }
        } else {
            listener.onTagError()
        }
    }

    /**
     * Check whether tag type is supported
     *
     * @return True if one of the tag's technologies is supported, false otherwise.
     */
    fun isTechSupported(list: Array<String>?): Boolean {
        log("Check tag type", "supportedTechs")

        // Only these four technologies count. A tag listing NfcA and MifareClassic passes through
        // NfcA, while one listing only MifareClassic and IsoDep does not.
        val supportedTechs: List<String> = arrayListOf(
            "android.nfc.tech.MifareUltralight",
            "android.nfc.tech.NfcA",
            "android.nfc.tech.Ndef",
            "android.nfc.tech.NdefFormatable"
        )

        // A null list, as from a null tag, returns false.
        if (list != null && list.intersect(supportedTechs).isNotEmpty()) {
            return true
        }

        return false
    }

    /**
     * Every path ends with a listener call that receives the dialog; isTagWritable may already
     * have called onTagReadOnly or onTagError before onTagNotWritable.
     */
    fun writeTextToCard(userMessage: String, tag: Tag?, dialog: DialogInterface) {
        log("writing message => $userMessage to card", "writeTextToCard")
        if (isTechSupported(tag?.techList)) {
            log("given tag => $tag is supported", "writeTextToCard")
            if (isTagWritable(tag)) {
                log("given tag => $tag is writable", "writeTextToCard")
                val message = getTagAsNdef(userMessage)
                val response = writeTag(message, tag)
                // A status of 1 with "Wrote message to pre-formatted tag." gives "Success Wrote
                // message to pre-formatted tag."; any other status is prefixed "Failed ".
                val msg = if (response.status == 1) "Success " else "Failed "
                listener.onTagWritten(msg + response.message, dialog)
            } else {
                log("given tag => $tag is not writable", "writeTextToCard")
                listener.onTagNotWritable(dialog)
            }
        } else {
            log("given tag => $tag is not supported", "writeTextToCard")
            listener.onTagNotWritable(dialog)
        }
    }
}
