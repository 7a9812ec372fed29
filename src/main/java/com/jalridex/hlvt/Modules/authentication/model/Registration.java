/*
 * Holds the register reply as Gson reads it. Status, error and token are all strings, and each
 * stays null when its key is missing.
 */
package com.jalridex.hlvt.Modules.authentication.model;

import com.google.gson.annotations.SerializedName;

/**
 * The register answer: status "true" with the phone token, or "false" with the error.
 */
public class Registration {

    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    @SerializedName("token")
    private String token;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public String getToken() {
        return token;
    }
}
