/*
 * Stand-in for com.google.firebase:firebase-common-ktx (the Firebase entry object that the ktx
 * extensions hang on).
 */
package com.google.firebase.ktx

object Firebase
