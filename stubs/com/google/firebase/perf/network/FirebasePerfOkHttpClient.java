/*
 * Stand-in for com.google.firebase:firebase-perf (FirebasePerfOkHttpClient): see
 * com.google.firebase.perf.FirebasePerformance. Hands the call to OkHttp untraced.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
