/*
 * Stand-in for com.google.android.libraries.places.api.model.TypeFilter (Google Places SDK, not
 * served). The stand-in search has no place data to filter, so the filter is only shown as a hint.
 */
package com.google.android.libraries.places.api.model;

/**
 * Only CITIES here; the real enum has more values.
 */
public enum TypeFilter { CITIES }
