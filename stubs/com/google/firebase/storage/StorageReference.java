/*
 * Stand-in for com.google.firebase:firebase-storage (StorageReference): a path in the local folder
 * that stands for the bucket. See FirebaseStorage.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StorageReference {
    private static final Executor UPLOADS = Executors.newSingleThreadExecutor();

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public String getPath() {
        return "/" + path;
    }

    public StorageReference child(String childPath) {
        String joined = path.isEmpty() ? childPath : path + "/" + childPath;
        return new StorageReference(root, joined.replaceAll("/+", "/"));
    }

    /** Copies the local file to this path; the task fails when the file can't be read or written. */
    public Task<StorageMetadata> putFile(Uri uri, StorageMetadata metadata) {
        return Tasks.call(UPLOADS, () -> {
            File target = new File(root, path);
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new java.io.IOException("Can't create " + parent);
            }
            try (InputStream in = new FileInputStream(new File(uri.getPath()));
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return metadata;
        });
    }
}
