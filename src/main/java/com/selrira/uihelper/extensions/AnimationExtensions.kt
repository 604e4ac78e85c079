@file:JvmName("AnimationExtensionsKt")

package com.selrira.uihelper.extensions

import android.content.res.Resources

/** One millisecond for each dp of the distance the view travels. */
fun animationDuration(distancePx: Int): Long = (distancePx / Resources.getSystem().displayMetrics.density).toLong()

fun Any?.toReadableString(withTabs: Boolean = true) = describe(this, withTabs)
