// Stand-in for the analytics services (AppsFlyer, Facebook events) behind the SDK's event calls:
// it prints each event and records it, so tests can read what was sent.
package com.standin.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {
    private static final List<String> names = new ArrayList<>();

    public static synchronized void logEvent(String name, Map<String, Object> params) {
        System.out.println("Analytics event " + name + " " + params);
        // Keeps only the name; the params are printed but never sent on.
        names.add(name);
    }

    /** Names of the events recorded so far, in order. */
    public static synchronized List<String> events() {
        return new ArrayList<>(names);
    }
}
