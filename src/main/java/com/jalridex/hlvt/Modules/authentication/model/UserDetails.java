/*
 * Wraps the user details reply. Gson reads status as text and info as a nested Info object, which
 * stays null when its key is absent.
 */
package com.jalridex.hlvt.Modules.authentication.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's details: status "true" and the info.
 */
public class UserDetails {

    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }
}
