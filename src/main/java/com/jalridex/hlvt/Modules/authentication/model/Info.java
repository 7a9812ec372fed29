/*
 * Gson fills the two name fields from the matching JSON keys; nothing in this class sets them, so
 * each getter returns null when its key is absent.
 */
package com.jalridex.hlvt.Modules.authentication.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile; kept whole in the user_info preference.
 */
public class Info {

    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
