/*
 * Lets a caller pick one phone contact and get back its name and number. The constructor registers
 * a result contract with the activity, and launch stores the caller's block and starts the picker.
 * The contract builds the pick intent, then turns the returned contact URI into a ContactInfo
 * carrying eventId.
 */
package com.selrira.ui.screen.webview.webappsdk

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.toDebugString
import com.selrira.webappsdk.model.ContactInfo

class ContactPicker(
    activity: AppCompatActivity,
    eventId: String
) {

    private val launcher: ActivityResultLauncher<Unit?>
    private var resultBlock: ((contact: ContactInfo?) -> Unit)? = null

    init {
        // Registration happens in the constructor because AndroidX accepts
        // registerForActivityResult only before the activity is started, so this object must be
        // created early, for example during onCreate.
        launcher = activity.registerForActivityResult(ContactPickerContract(activity, eventId))
        {
            resultBlock?.invoke(it)
        }
    }

    fun launch(resultBlock: (contact: ContactInfo?) -> Unit)
    {
        // Only the latest block is kept, so a second launch before the first result arrives sends
        // that result to the second block.
        this.resultBlock = resultBlock
        launcher.launch(null)
    }

    class ContactPickerContract(
        private val activity: AppCompatActivity,
        private val eventId: String?
    ) : ActivityResultContract<Unit?, ContactInfo?>(){
        override fun createIntent(context: Context, input: Unit?): Intent {
            var intent = Intent(Intent.ACTION_PICK)
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            // Falls back to ACTION_GET_CONTENT on the contacts URI when no app handles ACTION_PICK
            // for phone numbers.
            if (intent.resolveActivity(activity.packageManager) == null){
                intent = Intent(Intent.ACTION_GET_CONTENT, ContactsContract.Contacts.CONTENT_URI)
                intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            }
            debug("context = [$context], intent = [${intent.toDebugString()}]", "createIntent")
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ContactInfo? {
            debug("resultCode = [$resultCode], intent = [${intent.toDebugString()}]", "parseResult")
            // A cancelled pick, a missing intent or an intent without a data URI yields null.
            if (resultCode == RESULT_OK && intent != null && intent.data != null){
                val projection = arrayOf(ContactsContract.CommonDataKinds.Phone._ID  , ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val cursor = activity.contentResolver.query(intent.data!!, projection, null, null, null)
                cursor?.use {
                    cursor.moveToFirst()
                    val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    // Only the first row of the query is used; the third ContactInfo argument is
                    // left empty and eventId is copied onto the result.
                    return ContactInfo(name, number, "").also { it.eventId = eventId }
                }
                return null
            }
            else return null
        }

    }
}
