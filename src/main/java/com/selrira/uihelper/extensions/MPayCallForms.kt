package com.selrira.uihelper.extensions

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.Gson

/* Call forms that the mPay screens use and nothing defined yet (written by the mPay part). */

val ViewGroup.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

fun getGson(): Gson = gson

/** The bundle's keys and values, for the logs. */
fun Bundle?.toReadableString(): String =
    this?.keySet()?.joinToString(", ", "{", "}") { "$it=${@Suppress("DEPRECATION") get(it)}" } ?: "null"

fun Bundle?.toDebugString(): String = toReadableString()

fun Fragment.hasCameraFeature(): Boolean =
    context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) == true

/** The JSON of this object, in the function form the mPay handlers call. */
fun Any.toJson(): String = toJson
