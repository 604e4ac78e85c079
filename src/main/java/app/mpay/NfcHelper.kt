/*
 * Reports the device's NFC state as one of three statuses and opens the system NFC settings
 * screen. getStatus returns NOT_EXIST, with a logged reason, when the context or its application
 * context is null, when there is no adapter, or when reading the enabled flag throws.
 */
package app.mpay

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.provider.Settings
import app.logging.Logger

class NfcHelper {
    companion object {
        fun getStatus(context: Context?): NfcStatus {
            // The lambdas of apply, let and run are inline, so each return inside them leaves
            // getStatus itself.
            context?.apply {
                if(this.applicationContext != null) {
                    val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
                    nfcAdapter?.let {
                        var isEnabled = false
                        var messageToLog = ""

                        // isEnabled is read once before the stored read, and messageToLog changes
                        // between the two reads, so the log shows which read threw.
                        try {
                            messageToLog = "NFC Feature Doesn't Exist. (1)"
                            nfcAdapter.isEnabled
                            messageToLog = "NFC Feature Doesn't Exist. (2)"
                            isEnabled = nfcAdapter.isEnabled
                        }
                        catch (e: Exception) {
                            Logger.log(this@Companion, messageToLog, "getNfcStatus", "NfcStatus")
                            return NfcStatus.NOT_EXIST
                        }

                        if(isEnabled) {
                            Logger.log(this@Companion, "NFC is Active.", "getNfcStatus", "NfcStatus")
                            return NfcStatus.ACTIVE
                        }
                        else {
                            Logger.log(this@Companion, "NFC is Passive.", "getNfcStatus", "NfcStatus")
                            return NfcStatus.PASSIVE
                        }
                    } ?: run {
                        Logger.log(this@Companion, "NFC Feature Doesn't Exist. (3)", "getNfcStatus", "NfcStatus")
                        return NfcStatus.NOT_EXIST
                    }
                }
            }

            return NfcStatus.NOT_EXIST
        }

        fun openNfcSettings(context: Context?) {
            val intent = Intent(Settings.ACTION_NFC_SETTINGS)
            // A null context makes this a no-op; the intent carries no extras.
            context?.startActivity(intent)
        }
    }

    enum class NfcStatus {
        NOT_EXIST,
        ACTIVE,
        PASSIVE
    }
}
