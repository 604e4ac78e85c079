/*
 * Result contract for a WebView file chooser. createIntent builds an image chooser and adds a
 * camera capture into a new cache file when a camera app exists. parseResult turns the returned
 * intent into URIs for the page. mCapturedImageURI carries the camera file's URI between the two,
 * and a later createIntent replaces it.
 */
package com.selrira.ui.screen.webview.webappsdk

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.toDebugString
import java.io.File

class WebViewFilePicker(private val activity: AppCompatActivity): ActivityResultContract<File, Array<Uri>?>(){

    /**
     * Set in createIntent when a camera app is found; cleared after a RESULT_OK result that
     * carries an intent.
     */
    private var mCapturedImageURI: Uri? = null

    override fun createIntent(context: Context, input: File): Intent {
        debug("context = [$context], input = [$input]", "createIntent")
        // Create camera captured image file path and name
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var intentArray: Array<Intent>?
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            // Create the File where the photo should go
            val root = File(activity.cacheDir, "share_file")
            if (!root.isDirectory) {
                root.mkdir()
            }
            val imageFileName = "IMAGE_" + System.currentTimeMillis()

            // createTempFile appends random digits to the prefix, so launches in the same
            // millisecond still get distinct files.
            val photoFile = File.createTempFile(
                imageFileName, ".jpeg", root
            )

            // The authority must match a FileProvider declared in the app manifest, or
            // getUriForFile throws.
            mCapturedImageURI = FileProvider.getUriForFile(
                activity, activity.packageName+".ksfileprovider",
                photoFile
            )
            // With EXTRA_OUTPUT the camera writes the image to this URI instead of returning it in
            // the result intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI)
            intentArray = arrayOf(takePictureIntent)
        } else {
            intentArray = null
        }

        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "image/*"
        // Without a camera app the chooser offers only the image content picker.
        val intentArr: Array<Intent> = intentArray ?: emptyArray<Intent>()
        val intent = Intent(Intent.ACTION_CHOOSER)
        intent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArr)
        debug("mCapturedImageURI = $mCapturedImageURI\n${intent.toDebugString()}", "createIntent")
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? {
        debug("resultCode = [$resultCode], intent = [${intent.toDebugString()}]", "parseResult")
        if (resultCode == RESULT_OK && intent != null) {
            var results: Array<Uri>
            // A single data URI is returned as is.
            if (intent.data != null) {
                debug("Step 1 mCameraPhotoPath = $mCapturedImageURI", "parseResult")
                if (intent.data != null)
                    results = arrayOf(intent.data!!)
                else {
                    results = arrayOf(mCapturedImageURI!!)
                }
            } else {
                debug("Step 2 mCameraPhotoPath = $mCapturedImageURI", "parseResult")
                // Multiple selections arrive in clipData, but a dataString replaces those results:
                // three clip items plus a dataString return just the one parsed URI.
                if (intent.dataString != null || intent.clipData != null) {
                    results = Array(intent.clipData?.itemCount ?: 0) { Uri.EMPTY }
                    val dataString = intent.dataString
                    val clipData = intent.clipData
                    if (clipData != null) {
                        val listSize = clipData.itemCount
                        if (listSize > 0) {
                            for(i in 0 until listSize)
                            {
                                results[i] = clipData.getItemAt(i).uri
                            }
                        }
                    }
                    if (dataString != null)
                        results = arrayOf(Uri.parse(dataString))
                } else {
                    // With neither data nor clip data, the camera image is the result.
                    results = arrayOf(mCapturedImageURI!!)
                }
            }
            debug(results.joinToString { it.toString() }, "parseResult 1")
            mCapturedImageURI = null
            return results
        } else if (resultCode == RESULT_OK){
            var results: Array<Uri>? = null
            if (mCapturedImageURI != null)
                results = arrayOf(mCapturedImageURI!!)
            return results
        }
        else{
            // Cancelled or failed picks return null.
            return null
        }
    }
}
