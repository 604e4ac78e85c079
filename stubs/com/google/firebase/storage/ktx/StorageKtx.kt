/*
 * Stand-in for com.google.firebase:firebase-storage-ktx (the storageMetadata builder). See
 * com.google.firebase.storage.FirebaseStorage.
 */
package com.google.firebase.storage.ktx

import com.google.firebase.storage.StorageMetadata

fun storageMetadata(init: StorageMetadata.Builder.() -> Unit): StorageMetadata =
    StorageMetadata.Builder().apply(init).build()
