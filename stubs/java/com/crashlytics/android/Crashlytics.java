/*
 * Stand-in for the Crashlytics crash-reporting SDK (served by no registry reachable here). It keeps
 * the custom keys and the exceptions in memory and logs them; it sends nothing.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    static final String TAG = "Crashlytics";
    public static final Map<String, String> keys = new LinkedHashMap<>();
    public static final List<Throwable> exceptions = new ArrayList<>();

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
        Log.i(TAG, "key " + key + " = " + value);
    }

    public static synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
        Log.i(TAG, "exception " + throwable);
    }
}
