/*
 * Receives the SMS Retriever broadcast and turns its result into one of two callbacks. onSuccess
 * gets the consent intent from a successful read. onFailure runs on timeout, or on success when no
 * consent intent is attached.
 */
package com.selrira.mprofile.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsRetrieverReceiver constructor(

    private val onSuccess: (Intent) -> Unit,
    private val onFailure: () -> Unit

) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // Broadcasts with any other action are ignored, and a null intent also fails this check.
        if (intent?.action == SmsRetriever.SMS_RETRIEVED_ACTION) {

            val extras = intent.extras

            // The cast is to a non-null Status, so missing extras or a missing status throw here
            // instead of reaching onFailure.
            val status: Status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

            when (status.statusCode) {

                CommonStatusCodes.TIMEOUT -> {

                    onFailure()
                }

                CommonStatusCodes.SUCCESS -> {

                    val consentIntent: Intent? = extras?.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)

                    consentIntent?.let {

                        // The elvis branch runs only when the consent intent is null, because
                        // onSuccess returns Unit and never null.
                        onSuccess(it)
                    } ?: onFailure()
                }

                else -> {
                    // other status codes are ignored
                }
            }
        }
    }
}
