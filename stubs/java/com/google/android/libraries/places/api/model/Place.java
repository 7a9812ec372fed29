/*
 * Stand-in for com.google.android.libraries.places.api.model.Place (Google Places SDK, not served).
 * A place carries only the fields the search was asked for.
 */
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Serializable here; the real Place is Parcelable.
 */
public final class Place implements Serializable {

    public enum Field { ID, NAME, ADDRESS }

    private final EnumMap<Field, String> values;

    public Place(Map<Field, String> values) {
        this.values = new EnumMap<>(values);
    }

    public String getAddress() {
        return values.get(Field.ADDRESS);
    }
}
