/*
 * Stand-in for com.google.firebase:firebase-storage (not served by Maven Central; the real one
 * uploads to a Firebase project's bucket). Here the bucket is a local folder: the system property
 * firebase.storage.dir, by default firebase-storage under java.io.tmpdir. Uploads copy the file
 * there in the background and complete a play-services Task like the real upload does.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir",
                    new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
            instance = new FirebaseStorage(new File(dir));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
