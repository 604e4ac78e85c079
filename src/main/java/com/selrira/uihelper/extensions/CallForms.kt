package com.selrira.uihelper.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

// Other names and forms that callers use for helpers of this package, and small helpers they call.

fun getGson(): Gson = gson

/** The JSON of the receiver, or null when Gson can't serialise it. */
fun Any?.gsonToStringSafe(): String? = try {
    gson.toJson(this)
} catch (e: Exception) {
    error(this ?: "null", e, "gsonToStringSafe", "GsonExt")
    null
}

fun Any.toJsonString(): String = toJson

val ViewGroup.layoutInflater: LayoutInflater
    get() = getLayoutInflater()

fun Int?.intOrZero(): Int = this ?: 0

fun Int?.orZero(): Int = this ?: 0

fun Long?.longOrZero(): Long = this ?: 0L

fun <T> List<T>?.orEmpty(): List<T> = this ?: emptyList()

@OptIn(ExperimentalContracts::class)
fun String?.isNullOrEmpty(): Boolean {
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || isEmpty()
}

fun String?.isEqualTo(other: String?): Boolean = this == other

fun Any?.differsFrom(other: Any?): Boolean = this != other

/** The index-th "|"-separated segment, "" when there is none. */
fun String?.segmentAt(index: Int): String = this?.splitThreadIdByIndex(index).orEmpty()

/** "key=value" pairs joined with "&", keys and values URL-encoded. */
fun Map<String, String>.toQueryString(): String =
    entries.joinToString("&") { "${Uri.encode(it.key)}=${Uri.encode(it.value)}" }

/** PNG bytes of the bitmap. */
fun Bitmap.toByteArray(): ByteArray =
    ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

fun Bitmap.bitmapToByteArray(): ByteArray = toByteArray()

/** The largest centred circle of the bitmap, transparent outside it. */
fun Bitmap.toCircle(): Bitmap {
    val size = minOf(width, height)
    val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, (size - width) / 2f, (size - height) / 2f, paint)
    return output
}

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Uri?.getFileExtension(context: Context): String = getExtension(context)

val Fragment.hasCameraFeature: Boolean
    get() = hasCamera

fun Fragment.hasCameraFeature(): Boolean = hasCamera

fun runOnMainThread(action: () -> Unit) = runOnUiThread(action)

fun View.visible() = makeVisible()

/** The receiver in dp, as whole pixels. */
fun Float.toPx(resources: Resources): Int = (this * resources.displayMetrics.density).toInt()

/** Logs the message, then runs the block and returns its result. */
fun <T> Any.logAndRun(block: () -> T, message: String): T {
    debug(message, "logAndRun", javaClass.simpleName)
    return block()
}

/** Runs the action and logs its result under the method name. */
fun <T> runLogged(source: Any, action: () -> T, methodName: String): T =
    action().also { debug(source, "result = [$it]", methodName, source.javaClass.simpleName) }

/** Runs the action the given time after each click. */
fun View.setDelayedClickListener(action: () -> Unit, delay: Long = 300L) =
    setOnClickListener { postDelayed(action, delay) }

/** A dialog with the message and an OK button; onDismissListener runs when it closes. */
fun Activity.showInfoDialog(message: String?, onDismissListener: (() -> Unit)? = null) {
    AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onDismissListener?.invoke() }
        .show()
}

fun Boolean?.isTrue(): Boolean = isTrue
