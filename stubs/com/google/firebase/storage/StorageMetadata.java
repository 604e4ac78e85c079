/*
 * Stand-in for com.google.firebase:firebase-storage (StorageMetadata): the content type that goes
 * with an upload. See FirebaseStorage.
 */
package com.google.firebase.storage;

public class StorageMetadata {
    private final String contentType;

    StorageMetadata(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public static class Builder {
        private String contentType;

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getContentType() {
            return contentType;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType);
        }
    }
}
