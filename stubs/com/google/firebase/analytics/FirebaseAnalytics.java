/*
 * Stand-in for com.google.firebase:firebase-analytics (FirebaseAnalytics). The real library sends
 * events to a Firebase project, which can't be had here; this one writes each event and the user
 * id to the log.
 */
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    private String userId;

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params + (userId != null ? " user " + userId : ""));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
