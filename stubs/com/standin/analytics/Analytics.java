// Stand-in for the analytics services (AppsFlyer, Facebook events) behind the SDK's event calls:
// it prints each event and records it, so tests can read what was sent.
package com.standin.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {
    private static final List<String> names = new ArrayList<>();
    private static final Map<String, Map<String, Object>> last = new HashMap<>();

    public static synchronized void logEvent(String name, Map<String, Object> params) {
        Map<String, Object> copy = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        System.out.println("Analytics event " + name + " " + copy);
        names.add(name);
        last.put(name, copy);
    }

    /** Names of the events recorded so far, in order. */
    public static synchronized List<String> events() {
        return new ArrayList<>(names);
    }

    /** The params of the last event with this name, or null if none was recorded. */
    public static synchronized Map<String, Object> lastParams(String name) {
        Map<String, Object> p = last.get(name);
        return p == null ? null : new HashMap<>(p);
    }
}
