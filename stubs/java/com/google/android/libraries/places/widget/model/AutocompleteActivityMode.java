/*
 * Stand-in for com.google.android.libraries.places.widget.model.AutocompleteActivityMode (Google
 * Places SDK, not served). The stand-in search screen is always full screen.
 */
package com.google.android.libraries.places.widget.model;

/**
 * Only FULLSCREEN here; the real enum also has OVERLAY.
 */
public enum AutocompleteActivityMode { FULLSCREEN }
