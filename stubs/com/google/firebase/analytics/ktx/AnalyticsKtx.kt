/*
 * Stand-in for com.google.firebase:firebase-analytics-ktx (Firebase.analytics): see
 * com.google.firebase.analytics.FirebaseAnalytics.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = instance
