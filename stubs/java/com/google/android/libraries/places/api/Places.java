/*
 * Stand-in for com.google.android.libraries.places.api.Places (Google Places SDK, not served on
 * Maven Central). Holds the API key; the stand-in search screen refuses to open before this ran,
 * as the real SDK does.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }
}
