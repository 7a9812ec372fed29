/*
 * Carries the login reply as Gson reads it: each of the five string fields comes from the JSON key
 * of the same name and stays null when the reply leaves it out. Status is text, not a boolean, so
 * a check has to compare it with a string.
 */
package com.jalridex.hlvt.Modules.authentication.model;

import com.google.gson.annotations.SerializedName;

/**
 * The login answer: status "true" with the session token, the url and the role; else a message.
 */
public class Login {

    @SerializedName("status")
    private String status;
    @SerializedName("token")
    private String token;
    @SerializedName("url")
    private String url;
    @SerializedName("role")
    private String role;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getRole() {
        return role;
    }

    public String getMessage() {
        return message;
    }
}
