/*
 * Stand-in for com.google.firebase:firebase-perf (Trace): see FirebasePerformance. Measures the
 * time between start and stop and logs it with the attributes put on the trace.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final FirebasePerformance performance;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startedAt = -1;

    public Trace(String name, FirebasePerformance performance) {
        this.name = name;
        this.performance = performance;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public void stop() {
        if (startedAt >= 0 && performance.isPerformanceCollectionEnabled()) {
            Log.i("FirebasePerformance", "trace " + name + " took "
                    + (SystemClock.elapsedRealtime() - startedAt) + " ms " + attributes);
        }
        startedAt = -1;
    }
}
