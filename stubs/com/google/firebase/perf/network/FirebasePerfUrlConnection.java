/*
 * Stand-in for com.google.firebase:firebase-perf (FirebasePerfUrlConnection), like FirebasePerformance
 * beside it: no performance data is collected, the connection is handed back as it is.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
