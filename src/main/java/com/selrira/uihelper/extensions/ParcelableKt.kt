package com.selrira.uihelper.extensions

import android.os.Parcelable

/**
 * Checks the given parcel is equal to [other] param. As default parcelable classes don't override [equals], reference equality is used.
 *
 */
infix fun Parcelable?.isEqual(other: Any?) = this == other

/**
 * Negation of [isEqual]
 */
infix fun Parcelable?.isNotEqual(other: Any?) = isEqual(other).not()

/**
 * Check if the given parcelable is null
 *
 */
fun Parcelable?.isNull() = this == null

/**
 * The receiver is not null
 *
 */
fun Parcelable?.isNotNull() = this.isNull().not()
