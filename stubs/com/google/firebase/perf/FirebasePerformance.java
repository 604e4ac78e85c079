/*
 * Stand-in for com.google.firebase:firebase-perf (FirebasePerformance). The real library sends
 * traces to a Firebase project, which can't be had here; this one hands out traces that measure
 * themselves and write the result to the log while collection is enabled.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private boolean enabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPerformanceCollectionEnabled() {
        return enabled;
    }

    public Trace newTrace(String name) {
        return new Trace(name, this);
    }
}
